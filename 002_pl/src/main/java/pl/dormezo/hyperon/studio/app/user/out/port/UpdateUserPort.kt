/*
 * Outbound contract receiving an update event and returning nothing.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

interface UpdateUserPort {
    fun handle(event: UpdateUserEvent)
}
