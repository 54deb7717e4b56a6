/*
 * Fetches the details of one domain configuration element. handle runs the access check for the
 * element's path and profile, then builds the port event from the whole query and returns the
 * port's answer unchanged.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationElementDetailsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementDetailsEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementDetailsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationElementDetails

class GetDomainConfigurationElementDetailsUseCase(
        private val getDomainConfigurationElementDetailsPort: GetDomainConfigurationElementDetailsPort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<GetDomainConfigurationElementDetailsQuery, DomainConfigurationElementDetails> {

    override fun handle(input: GetDomainConfigurationElementDetailsQuery): DomainConfigurationElementDetails {
        authorizationFacade.checkGetDomainConfigurationElementDetailsAccess(input.path, input.profileCode)
        // The port is called only after the access check returns, and its result becomes the
        // method's result without any mapping.
        return GetDomainConfigurationElementDetailsEvent.from(input).let(getDomainConfigurationElementDetailsPort::handle)
    }
}
