/*
 * Requests publishing several work sessions at once; toEvent forwards only the headers, so the
 * locale stays with the command.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

import java.util.Locale

import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishMultipleWorkSessionEvent
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionHeader

data class PublishMultipleWorkSessionCommand(
  val sessions: List<WorkSessionHeader>,
  val locale: Locale
) {
  internal fun toEvent() = PublishMultipleWorkSessionEvent(sessions)
}
