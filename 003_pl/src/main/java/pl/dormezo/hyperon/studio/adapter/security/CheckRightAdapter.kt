/*
 * Implements the application-layer CheckRightPort by forwarding each check to one of six injected
 * collaborators and wrapping the returned Boolean in a CheckRightResult. Role checks go to the
 * user-role wrapper and profile checks to the profile-access wrapper. Tag checks on decision
 * tables, functions and domain elements each go to their own tag wrapper, and work-session checks
 * go to the WorkSessionRightsTagCheckerPort. No state is kept between calls, so the methods can be
 * called in any order.
 */
package pl.dormezo.hyperon.studio.adapter.security

import pl.dormezo.hyperon.studio.adapter.core.security.AccessByProfileServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.security.DomainElementTagServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.security.FunctionTagServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.security.ParamTagServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.security.UserRoleCheckerWrapper
import pl.dormezo.hyperon.studio.app.security.WorkSessionRightsTagCheckerPort
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightEvent
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightPort
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult

/**
 * Klasa posrednicząca pomiędzy warstwą aplikacji, a usługami odpowiedzialnymi za walidację uprawnień
 */
class CheckRightAdapter(private val userRoleCheckerWrapper: UserRoleCheckerWrapper,
                        private val accessByProfileServiceWrapper: AccessByProfileServiceWrapper,
                        private val paramTagServiceWrapper: ParamTagServiceWrapper,
                        private val functionTagServiceWrapper: FunctionTagServiceWrapper,
                        private val domainElementTagServiceWrapper: DomainElementTagServiceWrapper,
                        private val workSessionRightsTagCheckerPort: WorkSessionRightsTagCheckerPort) : CheckRightPort {

    /**
     * Passes the right carried by the event through unchanged, and the result holds only the
     * yes/no answer, not which right was checked.
     */
    override fun hasRight(event: CheckRightEvent): CheckRightResult {
        return CheckRightResult(userRoleCheckerWrapper.hasRight(event.right))
    }

    /**
     * This check and the two parametrization checks below take no arguments, so their answers come
     * entirely from the role wrapper's own context.
     */
    override fun hasStudioModificationRight(): CheckRightResult {
        return CheckRightResult(userRoleCheckerWrapper.hasStudioModificationRight())
    }

    override fun hasAnyParametrizationReadRight(): CheckRightResult {
        return CheckRightResult(userRoleCheckerWrapper.hasAnyParametrizationReadRight())
    }

    override fun hasAnyParametrizationWriteRight(): CheckRightResult {
        return CheckRightResult(userRoleCheckerWrapper.hasAnyParametrizationWriteRight())
    }

    /**
     * The profile code goes to the profile wrapper unchanged, and read and write are answered by
     * separate wrapper calls.
     */
    override fun hasProfileReadRight(profileCode: String): CheckRightResult {
        return CheckRightResult(accessByProfileServiceWrapper.hasProfileReadRight(profileCode))
    }

    override fun hasProfileWriteRight(profileCode: String): CheckRightResult {
        return CheckRightResult(accessByProfileServiceWrapper.hasProfileWriteRight(profileCode))
    }

    /**
     * The id sets for decision tables, functions and domain elements are passed whole to the
     * matching wrapper. That wrapper decides how an empty set, or a mix of permitted and forbidden
     * ids, is answered.
     */
    override fun hasDecisionTablesAccessTagReadRight(ids: Set<Int>): CheckRightResult {
        return CheckRightResult(paramTagServiceWrapper.hasReadRight(ids))
    }

    override fun hasDecisionTablesAccessTagWriteRight(ids: Set<Int>): CheckRightResult {
        return CheckRightResult(paramTagServiceWrapper.hasWriteRight(ids))
    }

    override fun hasFunctionsAccessTagReadRight(ids: Set<Int>): CheckRightResult {
        return CheckRightResult(functionTagServiceWrapper.hasReadRight(ids))
    }

    override fun hasFunctionsAccessTagWriteRight(ids: Set<Int>): CheckRightResult {
        return CheckRightResult(functionTagServiceWrapper.hasWriteRight(ids))
    }

    override fun hasDomainConfigurationElementsAccessTagReadRight(ids: Set<Int>): CheckRightResult {
        return CheckRightResult(domainElementTagServiceWrapper.hasReadRight(ids))
    }

    override fun hasDomainConfigurationElementsAccessTagWriteRight(ids: Set<Int>): CheckRightResult {
        return CheckRightResult(domainElementTagServiceWrapper.hasWriteRight(ids))
    }

    /**
     * Unlike the tag checks above, this one takes a work-session id rather than tag ids, and only
     * write access is offered. The port resolves the session's tags itself.
     */
    override fun hasWorkSessionElementsAccessTagWriteRight(workSessionId: Int): CheckRightResult {
        return CheckRightResult(workSessionRightsTagCheckerPort.hasElementsWriteAccess(workSessionId))
    }
}
