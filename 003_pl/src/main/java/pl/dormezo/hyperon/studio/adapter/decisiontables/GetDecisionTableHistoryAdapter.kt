/*
 * Turns the work-session history of one decision table code into domain history elements. handle
 * first resolves the parameter currently served for the code and then maps each history record.
 * The record whose element id equals that parameter's id is flagged as the current one. Each
 * record also costs one SHA-1 lookup by its element id.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParamSha1ServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionElementDaoWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryPort
import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils
import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableHistoryElement
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElementHistoryDto

internal class GetDecisionTableHistoryAdapter(
    private val workSessionElementDaoWrapper: WorkSessionElementDaoWrapper,
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper,
    private val paramSha1ServiceWrapper: ParamSha1ServiceWrapper,
) : GetDecisionTableHistoryPort {

    override fun handle(event: GetDecisionTableHistoryEvent): List<DecisionTableHistoryElement> {
        // This is resolved once, before the map, so every record is compared against the same
        // current id.
        val actual = perspectiveProviderWrapper.getParameter(event.code)
        return workSessionElementDaoWrapper.getDecisionTableHistory(event.code)
            .map { historyElement: WorkSessionElementHistoryDto -> this.toDecisionTableHistoryElement(historyElement, actual.id) }
    }

    private fun toDecisionTableHistoryElement(
        historyElement: WorkSessionElementHistoryDto, actualId: Int
    ): DecisionTableHistoryElement {
        val id = historyElement.id
        val author = historyElement.author
        // valueOf throws IllegalArgumentException when the source status name or operation value
        // has no matching constant, which fails the whole call.
        val status = DecisionTableHistoryElement.Status.valueOf(historyElement.status.name)
        val time = DateTimeUtils.toLocalDateTime(historyElement.`when`)
        val operation = Operation.valueOf(historyElement.operation.value)
        // The lookup uses the record's element id, not its history id, so records of the same
        // element get the same hash.
        val sha1 = paramSha1ServiceWrapper.getParamSha1(historyElement.elementId).sha1
        return DecisionTableHistoryElement(
            id,
            author,
            status,
            time,
            operation,
            sha1,
            historyElement.elementId,
            historyElement.regionAndVersionNumber,
            historyElement.elementId == actualId
        )
    }
}
