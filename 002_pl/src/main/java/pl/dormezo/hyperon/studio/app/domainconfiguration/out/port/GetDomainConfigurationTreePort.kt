/*
 * Outgoing port that loads the DomainConfigurationTree for the profile named in the event.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationTree

interface GetDomainConfigurationTreePort {
    fun handle(event: GetDomainConfigurationTreeEvent): DomainConfigurationTree
}
