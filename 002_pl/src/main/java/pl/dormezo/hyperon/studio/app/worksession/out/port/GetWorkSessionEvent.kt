/*
 * Asks the output port for one work session, identified by its WorkSessionId.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId

data class GetWorkSessionEvent(val id: WorkSessionId)
