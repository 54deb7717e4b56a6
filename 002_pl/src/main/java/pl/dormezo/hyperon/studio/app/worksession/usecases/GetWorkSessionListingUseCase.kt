/*
 * Builds one page of the work session listing, optionally with an element count for each session.
 * handle asks getWorkSessions for the page. For a caller allowed to see every user's sessions,
 * that method passes the query filters through unchanged; for anyone else it narrows them to the
 * logged-in user. The page's entries are then mapped one by one to result entries. Each entry can
 * cost its own call to the count port, so a page of 20 sessions makes 21 port calls unless
 * counting is skipped.
 */
package pl.dormezo.hyperon.studio.app.worksession.usecases

import org.springframework.data.domain.Pageable
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.SecurityProvider
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionListingQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionListingResult
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsCountEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsCountPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsCountResult
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionsEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionsPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionsResult
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionListingElement

class GetWorkSessionListingUseCase(private val getWorkSessionsPort: GetWorkSessionsPort,
                                   private val getWorkSessionElementsCountPort: GetWorkSessionElementsCountPort,
                                   private val securityProvider: SecurityProvider,
                                   private val authorizationFacade: AuthorizationFacade) :
    UseCase<GetWorkSessionListingQuery, GetWorkSessionListingResult> {

    override fun handle(input: GetWorkSessionListingQuery): GetWorkSessionListingResult {
        val result = getWorkSessions(input)
        val workSessions = result.entries.map { element ->
            val elementsCount = if (input.filters.skipCount != true) getWorkSessionElementsCount(element.header.id).count else null
            element.toResultEntry(elementsCount)
        }
        // The total is passed through from the port result as is, and the entries keep the port's
        // order.
        return GetWorkSessionListingResult(result.total, workSessions)
    }

    private fun getWorkSessions(input: GetWorkSessionListingQuery): GetWorkSessionsResult {
        if (requireAuthorization()) {
            return getWorkSessions(input.filters, input.pageable)
        }
        val loggedUserName = getLoggedUserName()
        // A restricted user asking for someone else's sessions gets an empty result rather than an
        // error. Logged in as u1, a filter of u2 yields EMPTY, while a filter of u1 or no user
        // filter queries with userName set to u1.
        return if (requestedUserNameOtherThanLogged(input, loggedUserName)) {
            GetWorkSessionsResult.EMPTY
        } else {
            getWorkSessions(input.filters.copy(userName = loggedUserName), input.pageable)
        }
    }

    private fun requestedUserNameOtherThanLogged(input: GetWorkSessionListingQuery, loggedUserName: String?) =
        input.filters.userName != null && input.filters.userName != loggedUserName

    // true when the current user may list work sessions of all users
    private fun requireAuthorization(): Boolean {
        // Any exception from the check, not only an access denial, is swallowed here and counts as
        // not authorized.
        return runCatching { authorizationFacade.checkGetWorkSessionsAccess() }.isSuccess
    }

    private fun getLoggedUserName() = securityProvider.getCurrentUserLogin()

    private fun getWorkSessions(filters: GetWorkSessionListingQuery.Filters,
                                pageable: Pageable): GetWorkSessionsResult {
        val event = GetWorkSessionsEvent(GetWorkSessionsEvent.Filters.fromQueryFilters(filters), pageable)
        return getWorkSessionsPort.handle(event)
    }

    private fun getWorkSessionElementsCount(workSessionId: Int): GetWorkSessionElementsCountResult {
        val event = GetWorkSessionElementsCountEvent(workSessionId)
        return getWorkSessionElementsCountPort.handle(event)
    }

    private fun WorkSessionListingElement.toResultEntry(elementsCount: Long?) =
        GetWorkSessionListingResult.WorkSessionListingEntry(header.id,
            header.description,
            startDate,
            endDate,
            status,
            userName,
            remote,
            elementsCount)

}
