/*
 * Deletes the whole domain configuration of one profile by handing the event's profile code to the
 * element service wrapper's removeAll, with no validation or lookup done here.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationPort

/**
 * Delete domain configuration adapter
 */
class DeleteDomainConfigurationAdapter(
    private val domainElementServiceWrapper: DomainElementServiceWrapper
) : DeleteDomainConfigurationPort {
    /**
     * Returns whatever removeAll returns for that profile code.
     */
    override fun handle(event: DeleteDomainConfigurationEvent) = domainElementServiceWrapper
        .removeAll(event.profileCode)
}
