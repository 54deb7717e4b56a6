/*
 * Outbound contract that consumes a DeleteContextTypeEvent and returns no value.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

interface DeleteContextTypePort {
    fun handle(event: DeleteContextTypeEvent)
}
