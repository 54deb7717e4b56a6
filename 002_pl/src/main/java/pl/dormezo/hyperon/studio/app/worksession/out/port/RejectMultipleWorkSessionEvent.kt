/*
 * Carries the headers of the work sessions to reject together.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionHeader

data class RejectMultipleWorkSessionEvent(val sessions: List<WorkSessionHeader>)
