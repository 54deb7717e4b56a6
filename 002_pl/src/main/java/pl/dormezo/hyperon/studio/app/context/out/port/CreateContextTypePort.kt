/*
 * Outbound contract that consumes a CreateContextTypeEvent, whose updateDate is stamped when the
 * event is built.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

interface CreateContextTypePort {
    fun handle(event: CreateContextTypeEvent)
}
