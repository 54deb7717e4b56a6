/*
 * Answers a count query for one work session: the event's raw id is wrapped in a WorkSessionId,
 * the element count comes from WorkSessionServiceWrapper, and that number is returned unchanged in
 * a GetWorkSessionElementsCountResult.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsCountEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsCountPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsCountResult
import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId

class GetWorkSessionElementsCountAdapter(private val workSessionServiceWrapper: WorkSessionServiceWrapper) : GetWorkSessionElementsCountPort {

    override fun handle(event: GetWorkSessionElementsCountEvent): GetWorkSessionElementsCountResult {
        // The wrapper's count call takes the typed id, so the raw value from the event is wrapped
        // before the call.
        val id = WorkSessionId(event.id)
        val count = workSessionServiceWrapper.countWorkSessionElements(id)
        return GetWorkSessionElementsCountResult(count)
    }
}
