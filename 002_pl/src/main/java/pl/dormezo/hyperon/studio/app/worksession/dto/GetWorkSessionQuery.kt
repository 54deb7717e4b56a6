/*
 * Holds a raw Int work session id; toEvent wraps it in WorkSessionId to build the outbound port
 * event.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionEvent
import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId

data class GetWorkSessionQuery(val workSessionId: Int) {

  internal fun toEvent() = GetWorkSessionEvent(WorkSessionId(workSessionId))
}
