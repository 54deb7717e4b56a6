/*
 * Wires the work-session use cases into one Spring bean of type WorkSessionFacade. Spring injects
 * the ports, security helpers and message factory through the constructor. The single @Bean method
 * builds each use case from the subset of those dependencies it needs and passes all eight to
 * DefaultWorkSessionFacade. Every use case receives authorizationFacade. securityProvider goes
 * only to the listing use case and the open-sessions-containing-element use case.
 * localizedMessageFactory goes only to the multi-publish and multi-reject use cases.
 */
package pl.dormezo.hyperon.studio.app.worksession

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.errorhandling.LocalizedMessageFactory
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionPort
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.SecurityProvider
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetOpenWorkSessionsContainingElementPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsCountPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionsPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.RejectWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.RemoveElementFromWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.VerifyWorkSessionCohesionPort
import pl.dormezo.hyperon.studio.app.worksession.usecases.DefaultWorkSessionFacade
import pl.dormezo.hyperon.studio.app.worksession.usecases.GetOpenWorkSessionsContainingElementUseCase
import pl.dormezo.hyperon.studio.app.worksession.usecases.GetWorkSessionElementsUseCase
import pl.dormezo.hyperon.studio.app.worksession.usecases.GetWorkSessionListingUseCase
import pl.dormezo.hyperon.studio.app.worksession.usecases.GetWorkSessionUseCase
import pl.dormezo.hyperon.studio.app.worksession.usecases.PublishMultipleWorkSessionUseCase
import pl.dormezo.hyperon.studio.app.worksession.usecases.RejectMultipleWorkSessionUseCase
import pl.dormezo.hyperon.studio.app.worksession.usecases.RemoveElementFromWorkSessionUseCase
import pl.dormezo.hyperon.studio.app.worksession.usecases.VerifyWorkSessionCohesionUseCase
import pl.dormezo.hyperon.studio.app.worksession.usecases.WorkSessionFacade

/**
 * Each of the sixteen constructor parameters is resolved from a bean defined elsewhere. They are
 * kept as private fields only so that workSessionFacade can hand them on. Spring cannot create
 * this configuration unless every one of them has a matching bean. The function, decision-table,
 * domain-configuration and region ports are used only by
 * GetOpenWorkSessionsContainingElementUseCase.
 */
@Configuration
internal class WorkSessionAppConfiguration(
    private val getWorkSessionPort: GetWorkSessionPort,
    private val getWorkSessionElementsCountPort: GetWorkSessionElementsCountPort,
    private val getWorkSessionElementsPort: GetWorkSessionElementsPort,
    private val getWorkSessionsPort: GetWorkSessionsPort,
    private val publishWorkSessionPort: PublishWorkSessionPort,
    private val rejectWorkSessionPort: RejectWorkSessionPort,
    private val removeElementFromWorkSessionPort: RemoveElementFromWorkSessionPort,
    private val verifyWorkSessionCohesionPort: VerifyWorkSessionCohesionPort,
    private val authorizationFacade: AuthorizationFacade,
    private val localizedMessageFactory: LocalizedMessageFactory,
    private val securityProvider: SecurityProvider,
    private val getOpenWorkSessionsContainingElementPort: GetOpenWorkSessionsContainingElementPort,
    private val getFunctionPort: GetFunctionPort,
    private val getDecisionTablePort: GetDecisionTablePort,
    private val getDomainConfigurationElementPort: GetDomainConfigurationElementPort,
    private val getRegionPort: GetRegionPort,
) {

    /**
     * The use cases are passed to DefaultWorkSessionFacade by position, so their order here
     * follows that constructor's parameter order. The same port instances are shared between use
     * cases; for example, getWorkSessionPort serves both the single-session lookup and the
     * elements lookup. With Spring's default singleton scope, the facade and all the use cases
     * inside it are built once per application context.
     */
    @Bean
    internal fun workSessionFacade(): WorkSessionFacade =
        DefaultWorkSessionFacade(
            GetWorkSessionUseCase(
                getWorkSessionPort,
                authorizationFacade
            ),
            GetWorkSessionElementsUseCase(
                getWorkSessionElementsPort,
                getWorkSessionPort,
                authorizationFacade
            ),
            GetWorkSessionListingUseCase(
                getWorkSessionsPort,
                getWorkSessionElementsCountPort,
                securityProvider,
                authorizationFacade,
            ),
            PublishMultipleWorkSessionUseCase(
                publishWorkSessionPort,
                authorizationFacade,
                localizedMessageFactory,
            ),
            RejectMultipleWorkSessionUseCase(
                rejectWorkSessionPort,
                authorizationFacade,
                localizedMessageFactory,
            ),
            RemoveElementFromWorkSessionUseCase(
                removeElementFromWorkSessionPort,
                authorizationFacade
            ),
            VerifyWorkSessionCohesionUseCase(
                verifyWorkSessionCohesionPort,
                authorizationFacade
            ),
            GetOpenWorkSessionsContainingElementUseCase(
                getOpenWorkSessionsContainingElementPort,
                getFunctionPort,
                getDecisionTablePort,
                getDomainConfigurationElementPort,
                getRegionPort,
                securityProvider,
                authorizationFacade,
            )
        )
}
