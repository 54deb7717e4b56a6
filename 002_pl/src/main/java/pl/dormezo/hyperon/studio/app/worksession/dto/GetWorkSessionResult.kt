/*
 * Describes one work session by header, dates, status, user and remote flag; unlike the listing
 * row, its element count cannot be null.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.commons.Status
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionHeader

class GetWorkSessionResult(
  val header: WorkSessionHeader,
  val startDate: LocalDateTime,
  val endDate: LocalDateTime?,
  val status: Status,
  val userName: String,
  val elements: Long,
  val remote: Boolean,
)
