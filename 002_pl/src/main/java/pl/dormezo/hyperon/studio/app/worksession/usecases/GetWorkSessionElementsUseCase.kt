/*
 * Returns one page of the elements in a work session, together with the total count. The session
 * is loaded first so that access can be checked against its owner. The query's filters and paging
 * are then passed to the elements port. Each domain element that comes back is mapped to a DTO,
 * and its element type is worked out from its runtime subclass.
 */
package pl.dormezo.hyperon.studio.app.worksession.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionElementsQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionElementsResult
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionPort
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.worksession.DecisionTable
import pl.dormezo.hyperon.studio.domain.worksession.Domain
import pl.dormezo.hyperon.studio.domain.worksession.StudioFunction
import pl.dormezo.hyperon.studio.domain.worksession.WorkSession
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionElement
import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId

class GetWorkSessionElementsUseCase(
    private val getWorkSessionElementsPort: GetWorkSessionElementsPort,
    private val getWorkSessionPort: GetWorkSessionPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetWorkSessionElementsQuery, GetWorkSessionElementsResult> {
    override fun handle(input: GetWorkSessionElementsQuery): GetWorkSessionElementsResult {
        // This must run first, because it loads the session and fails before any elements are read
        // if the caller may not view the owner's elements.
        checkUserRights(input.workSessionId)

        val portResult = getWorkSessionElementsPort.handle(createEvent(input))

        return GetWorkSessionElementsResult(
            portResult.total,
            portResult.entries.map { toDto(it) }
        )
    }

    /**
     * The returned session is not used by handle; only its userName matters, as the owner used for
     * the access check.
     */
    private fun checkUserRights(workSessionId: Int): WorkSession {
        val ws = getWorkSessionPort.handle(
            GetWorkSessionEvent(WorkSessionId(workSessionId))
        )

        authorizationFacade.checkGetWorkSessionElementsAccess(ws.userName)

        return ws
    }

    /**
     * The raw id is wrapped in WorkSessionId, and the query filters are turned into port filters,
     * while paging is passed through unchanged.
     */
    private fun createEvent(input: GetWorkSessionElementsQuery): GetWorkSessionElementsEvent {
        return GetWorkSessionElementsEvent(
            WorkSessionId(input.workSessionId),
            GetWorkSessionElementsEvent.Filters.fromQueryFilters(input.filters),
            input.pageable
        )
    }

    /**
     * Builds the DTO with the fully qualified name, because the domain class WorkSessionElement is
     * imported under the same simple name.
     */
    private fun toDto(element: WorkSessionElement) = pl.dormezo.hyperon.studio.app.worksession.dto.WorkSessionElement(
        element.id,
        element.code,
        element.operation,
        element.createDate,
        element.operationDate,
        getElementType(element),
        element.regionVersion,
        element.groupId
    )

    /**
     * The `when` has no else branch, so it compiles only while WorkSessionElement is sealed with
     * just these three subclasses; adding a subclass requires a new branch here.
     */
    private fun getElementType(element: WorkSessionElement): ElementType {
        return when (element) {
            is DecisionTable -> ElementType.DECISION_TABLE
            is Domain -> ElementType.DOMAIN
            is StudioFunction -> ElementType.FUNCTION
        }
    }
}
