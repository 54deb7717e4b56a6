/*
 * Carries one page of work session rows plus a separate total count; each row's description, end
 * date and element count may be null.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.commons.Status

data class GetWorkSessionListingResult(
  val total: Long,
  val sessions: List<WorkSessionListingEntry>
) {

  data class WorkSessionListingEntry(
    val id: Int,
    val description: String?,
    val startDate: LocalDateTime,
    val endDate: LocalDateTime?,
    val status: Status,
    val userName: String,
    val remote: Boolean,
    val elements: Long?,
  )
}
