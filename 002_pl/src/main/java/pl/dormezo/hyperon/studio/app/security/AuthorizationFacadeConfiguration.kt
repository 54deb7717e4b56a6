/*
 * Registers the AuthorizationFacade bean from an AuthorizationService and five read ports that
 * Spring injects into this class's constructor. Each injected value goes straight through, in the
 * same order, into the facade's constructor, so a change to that constructor's parameters must be
 * matched both here and in the list of injected fields.
 */
package pl.dormezo.hyperon.studio.app.security

import io.oblevik.studio.app.worksession.out.port.GetWorkSessionOwnerPort
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetProfilesOfWorkSessionElementsPort

@Configuration
class AuthorizationFacadeConfiguration(
    val authorizationService: AuthorizationService,
    val getWorkSessionOwnerPort: GetWorkSessionOwnerPort,
    val getDecisionTableListPort: GetDecisionTableListPort,
    val getFunctionListingPort: GetFunctionListingPort,
    val getProfilesOfWorkSessionElementsPort: GetProfilesOfWorkSessionElementsPort,
    val getDomainConfigurationElementPort: GetDomainConfigurationElementPort
) {
    /**
     * Spring calls this factory method to create the bean.
     */
    @Bean
    internal fun authorizationFacade() = AuthorizationFacade(
        authorizationService,
        getWorkSessionOwnerPort,
        getDecisionTableListPort,
        getFunctionListingPort,
        getProfilesOfWorkSessionElementsPort,
        getDomainConfigurationElementPort
    )
}
