/*
 * Outbound contract that answers an element details event with one non-null
 * DomainConfigurationElementDetails.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationElementDetails

interface GetDomainConfigurationElementDetailsPort {
    fun handle(event: GetDomainConfigurationElementDetailsEvent): DomainConfigurationElementDetails
}
