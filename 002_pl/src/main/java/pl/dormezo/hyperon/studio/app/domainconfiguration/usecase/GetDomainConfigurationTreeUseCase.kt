/*
 * Loads the domain configuration tree for a profile. handle checks access for the profile code,
 * converts the query into a port event through the event's from factory, and returns the tree the
 * port produces, with no validation or mapping in between.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationTreeQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationTreeEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationTreePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationTree

class GetDomainConfigurationTreeUseCase(
        private val getDomainConfigurationTreePort: GetDomainConfigurationTreePort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<GetDomainConfigurationTreeQuery, DomainConfigurationTree> {

    override fun handle(input: GetDomainConfigurationTreeQuery): DomainConfigurationTree {
        authorizationFacade.checkGetDomainConfigurationTreeAccess(input.profileCode)
        // The port is reached only after the access check returns.
        return GetDomainConfigurationTreeEvent.from(input).let(getDomainConfigurationTreePort::handle)
    }
}
