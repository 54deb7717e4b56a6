/*
 * Returns the attribute tree of a profile's domain configuration as a list of nodes, after an
 * access check on the profile code. The query is converted to an event by its from factory, and
 * the port's list is returned unchanged.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationAttributeTreeQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationAttributeTreeEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationAttributeTreePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationAttributesNode

internal class GetDomainConfigurationAttributeTreeUseCase(
    private val getDomainConfigurationAttributeTreePort: GetDomainConfigurationAttributeTreePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetDomainConfigurationAttributeTreeQuery, List<DomainConfigurationAttributesNode>> {

    override fun handle(input: GetDomainConfigurationAttributeTreeQuery): List<DomainConfigurationAttributesNode> {
        authorizationFacade.checkGetDomainConfigurationAttributeTreeAccess(input.profileCode)

        // No filtering or sorting happens here, so node order and content are exactly what the
        // port supplies.
        return getDomainConfigurationAttributeTreePort.handle(GetDomainConfigurationAttributeTreeEvent.from(input))
    }
}
