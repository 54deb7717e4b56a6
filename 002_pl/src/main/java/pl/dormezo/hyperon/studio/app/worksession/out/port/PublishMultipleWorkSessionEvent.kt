/*
 * Carries the headers of the work sessions to publish together.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionHeader

data class PublishMultipleWorkSessionEvent(val sessions: List<WorkSessionHeader>)
