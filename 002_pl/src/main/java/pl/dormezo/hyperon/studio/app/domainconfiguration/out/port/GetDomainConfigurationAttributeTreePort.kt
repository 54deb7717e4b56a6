/*
 * Outbound contract that returns the attribute tree for a profile as a list of
 * DomainConfigurationAttributesNode values, which may be empty.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationAttributesNode

interface GetDomainConfigurationAttributeTreePort {
    fun handle(event: GetDomainConfigurationAttributeTreeEvent): List<DomainConfigurationAttributesNode>
}
