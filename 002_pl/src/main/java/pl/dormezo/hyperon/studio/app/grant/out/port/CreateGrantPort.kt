/*
 * Outbound target that CreateGrantUseCase passes each create event to; it returns no value.
 */
package pl.dormezo.hyperon.studio.app.grant.out.port

interface CreateGrantPort {
    fun handle(event: CreateGrantEvent)
}
