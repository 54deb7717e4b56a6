/*
 * Returns one page of a work session's elements as domain objects. It first checks that the
 * session exists. It then queries the wrapper with the event's filters, converted to a
 * FindWorkSessionElementsByFilter, and its pageable. Each element on the page becomes a
 * StudioFunction, DecisionTable or Domain, chosen by its element type. The result carries the
 * total count across all pages plus only the current page's mapped content.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import org.springframework.data.domain.Page

import pl.dormezo.hyperon.studio.adapter.common.converters.ElementTypeConverter
import pl.dormezo.hyperon.studio.adapter.common.converters.OperationConverter
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.WorkSessionNotFoundException
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsResult
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.hyperon.studio.domain.worksession.DecisionTable
import pl.dormezo.hyperon.studio.domain.worksession.Domain
import pl.dormezo.hyperon.studio.domain.worksession.StudioFunction
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement
import pl.dormezo.mpp.mp.dao.FindWorkSessionElementsByFilter

class GetWorkSessionElementsAdapter(
    private val workSessionServiceWrapper: WorkSessionServiceWrapper
) : GetWorkSessionElementsPort {

    override fun handle(event: GetWorkSessionElementsEvent): GetWorkSessionElementsResult {
        // The looked-up session is discarded; the lookup only throws WorkSessionNotFoundException
        // for an unknown id before any element query runs.
        event.apply {
            workSessionServiceWrapper.getWorkSession(sessionId)
                ?: throw WorkSessionNotFoundException(sessionId.value)
        }

        val workSessionElements: Page<WorkSessionElement> =
            workSessionServiceWrapper
                .getWorkSessionElements(
                    event.sessionId,
                    event.filters.toFilter(),
                    event.pageable)
        // The total counts every match, not just this page: 45 matches with page size 20 at page
        // index 2 give a total of 45 and 5 mapped items.
        return GetWorkSessionElementsResult(
            workSessionElements.getTotalElements(),
            workSessionElements.content.map(::mapWorkSessionElement)
        )
    }

    private fun mapWorkSessionElement(element: WorkSessionElement): pl.dormezo.hyperon.studio.domain.worksession.WorkSessionElement {
        // requireNotNull throws IllegalArgumentException for an element without a type; the when
        // is an expression, so it must cover every type value.
        return when (requireNotNull(element.elementType)) {
                // All three branches build their object from the same eight fields, with the same
                // date and operation conversions, so a field-mapping change has to be made in each
                // branch.
                MpElementType.FUNCTION ->
                    StudioFunction(
                        getWorkSessionElementId(element),
                        element.elementId,
                        element.elementCode,
                        OperationConverter.from(element.operation),
                        element.createDate.toLocalDateTime(),
                        element.operationDate.toLocalDateTime(),
                        element.region,
                        element.groupId
                    )
                MpElementType.PARAMETER ->
                    DecisionTable(
                        getWorkSessionElementId(element),
                        element.elementId,
                        element.elementCode,
                        OperationConverter.from(element.operation),
                        element.createDate.toLocalDateTime(),
                        element.operationDate.toLocalDateTime(),
                        element.region,
                        element.groupId
                    )
                MpElementType.DOMAIN_OBJECT ->
                    Domain(
                        getWorkSessionElementId(element),
                        element.elementId,
                        element.elementCode,
                        OperationConverter.from(element.operation),
                        element.createDate.toLocalDateTime(),
                        element.operationDate.toLocalDateTime(),
                        element.region,
                        element.groupId
                    )
            }
    }

    private fun getWorkSessionElementId(workSessionElement: WorkSessionElement): Int = workSessionElement.id
    /**
     * A null type filter stays null instead of being converted, and the code filter is passed
     * through as is.
     */
    private fun GetWorkSessionElementsEvent.Filters.toFilter() =
        FindWorkSessionElementsByFilter(type?.let(ElementTypeConverter::to), code)
}
