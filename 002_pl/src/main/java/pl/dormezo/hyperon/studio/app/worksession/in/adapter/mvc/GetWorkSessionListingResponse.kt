/*
 * Turns one page of the work session listing into the MVC reply. total comes from the result as
 * given, and each session becomes a WorkSessionListingEntry in the same order.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionListingResult
import pl.dormezo.hyperon.studio.domain.commons.Status

data class GetWorkSessionListingResponse(
    val total: Long,
    val entries: List<WorkSessionListingEntry>
) {
    /**
     * elements is nullable here, whereas the single session reply always has a count; a null
     * passes through unchanged.
     */
    data class WorkSessionListingEntry(
        val id: Int,
        val description: String?,
        @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
        val startDate: LocalDateTime,
        @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
        val endDate: LocalDateTime?,
        val status: Status,
        val userName: String,
        val remote: Boolean,
        val elements: Long?
    )

    companion object {
        /**
         * Arguments are positional, so a change in either constructor's order would swap values of
         * the same type without a compile error.
         */
        fun from(result: GetWorkSessionListingResult) = GetWorkSessionListingResponse(
            result.total,
            result.sessions.map {
                WorkSessionListingEntry(it.id, it.description, it.startDate, it.endDate, it.status, it.userName, it.remote, it.elements)
            }
        )
    }
}
