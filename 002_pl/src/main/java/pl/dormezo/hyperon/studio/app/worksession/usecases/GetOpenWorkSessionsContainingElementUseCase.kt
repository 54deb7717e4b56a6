/*
 * Lists the open work sessions, owned by users other than the caller, that contain a given
 * function, decision table or domain configuration element. handle first checks the caller's
 * update rights for the element, then works out the element's region version id. Domain elements
 * carry this id directly. Functions and decision tables give a region header and profile code, and
 * the matching version is then looked up in the region. The id, which may be null, is sent with
 * the query to the work-session port, and the current user's own sessions are dropped from the
 * answer.
 */
package pl.dormezo.hyperon.studio.app.worksession.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionPort
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.SecurityProvider
import pl.dormezo.hyperon.studio.app.worksession.dto.GetOpenWorkSessionsContainingElementQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.GetOpenWorkSessionsContainingElementResult
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetOpenWorkSessionsContainingElementPort
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.region.RegionHeader

class GetOpenWorkSessionsContainingElementUseCase(
    private val getOpenWorkSessionsContainingElementPort: GetOpenWorkSessionsContainingElementPort,
    private val getFunctionPort: GetFunctionPort,
    private val getDecisionTablePort: GetDecisionTablePort,
    private val getDomainConfigurationElementPort: GetDomainConfigurationElementPort,
    private val getRegionPort: GetRegionPort,
    private val securityProvider: SecurityProvider,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetOpenWorkSessionsContainingElementQuery, List<GetOpenWorkSessionsContainingElementResult>> {

    override fun handle(input: GetOpenWorkSessionsContainingElementQuery): List<GetOpenWorkSessionsContainingElementResult> {
        // Rights are checked before any lookup, so a refused caller causes no port calls; for
        // DOMAIN this step also makes sure profileCode is non-null.
        checkRights(input)

        val currentUser = securityProvider.getCurrentUserLogin()
        // Null when the element has no region or no matching region version; the null is still
        // passed on in the port event.
        val regionVersionId = getRegionVersionId(input)

        // only sessions owned by other users are reported
        return getOpenWorkSessionsContainingElementPort.handle(input.toEvent(regionVersionId))
            .filter {
                it.owner != currentUser
            }
            .map { GetOpenWorkSessionsContainingElementResult(it.owner, it.workSessionId) }
    }

    private fun getRegionVersionId(input: GetOpenWorkSessionsContainingElementQuery): Int? {
        // Domain elements return early, and the `!!` relies on checkRights having already checked
        // profileCode for DOMAIN.
        if (input.type == ElementType.DOMAIN) {
            return getDomainConfigurationElementPort
                .handle(GetDomainConfigurationElementEvent(input.name, input.profileCode!!))
                .domainElement
                ?.regionVersionId
        }

        // DOMAIN has already returned above, so only FUNCTION and DECISION_TABLE reach this point;
        // any other type throws UnsupportedOperationException.
        val rv = when (input.type) {
            ElementType.FUNCTION -> studioFunctionRegion(input)

            ElementType.DECISION_TABLE -> decisionTableRegion(input)

            else -> throw UnsupportedOperationException("Unsupported type " + input.type)
        }

        return getRegionVersionId(rv)
    }

    /**
     * Finds the region by header code and profile code, then picks the version whose number equals
     * the header's version. For example, header version 3 against versions numbered 1, 2, 3 and 4
     * gives the id of version 3. A null header, or no version with that number, gives null.
     */
    private fun getRegionVersionId(rv: Pair<RegionHeader?, String?>): Int? {
        if (rv.first != null) {
            // The `!!` on second assumes a profile code is present whenever a region header is.
            return getRegionPort
                .handle(GetRegionEvent(rv.first!!.code, rv.second!!))
                .versions
                .firstOrNull {
                    it.number == rv.first!!.version
                }
                ?.id
        }

        return null
    }

    private fun decisionTableRegion(input: GetOpenWorkSessionsContainingElementQuery): Pair<RegionHeader?, String?> {
        val dbt = getDecisionTablePort.handle(
            GetDecisionTableEvent(
                input.name,
                input.profileCode
            )
        )

        return dbt.region to dbt.profileCode
    }

    private fun studioFunctionRegion(input: GetOpenWorkSessionsContainingElementQuery): Pair<RegionHeader?, String?> {
        val sf = getFunctionPort.handle(
            GetFunctionEvent(
                input.name,
                input.profileCode
            )
        )

        return sf.region to sf.profileCode
    }

    private fun validate(query: GetOpenWorkSessionsContainingElementQuery) {
        val result = GetOpenWorkSessionsContainingElementValidator(query).validate()
        if (result.isError()) {
            throw GetOpenWorkSessionsContainingElementValidationException(result)
        }
    }

    private fun checkRights(query: GetOpenWorkSessionsContainingElementQuery) {
        // Only these three types get a rights check; any other type passes here and then throws in
        // getRegionVersionId.
        when (query.type) {
            ElementType.FUNCTION -> authorizationFacade.checkUpdateFunctionAccess(query.name, query.profileCode)
            ElementType.DECISION_TABLE -> authorizationFacade.checkUpdateDecisionTableAccess(
                query.name,
                query.profileCode
            )
            ElementType.DOMAIN -> {
                // Validation must come before the access check, because the call below uses
                // profileCode with `!!`.
                validate(query)
                authorizationFacade.checkUpdateDomainConfigurationElementAccess(query.name, query.profileCode!!)
            }
        }
    }

}
