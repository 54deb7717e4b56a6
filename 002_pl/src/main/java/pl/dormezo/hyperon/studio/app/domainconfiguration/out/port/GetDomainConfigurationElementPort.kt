/*
 * Outbound contract that returns a GetDomainConfigurationElement for the path and profile in the
 * event.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.GetDomainConfigurationElement

interface GetDomainConfigurationElementPort {
    fun handle(event: GetDomainConfigurationElementEvent): GetDomainConfigurationElement
}
