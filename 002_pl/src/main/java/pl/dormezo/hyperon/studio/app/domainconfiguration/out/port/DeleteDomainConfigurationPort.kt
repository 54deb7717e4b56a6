/*
 * Outbound contract that takes a delete event; handle returns no result to the caller.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

interface DeleteDomainConfigurationPort {
    fun handle(event: DeleteDomainConfigurationEvent)
}
