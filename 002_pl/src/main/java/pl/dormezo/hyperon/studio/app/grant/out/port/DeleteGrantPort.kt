/*
 * Outbound target that DeleteGrantUseCase passes each delete event to; it returns no value.
 */
package pl.dormezo.hyperon.studio.app.grant.out.port

interface DeleteGrantPort {
    fun handle(event: DeleteGrantEvent)
}
