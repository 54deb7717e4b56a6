/*
 * Turns one work session result into the MVC reply; the id and description come from the session
 * header, the other fields from the result itself.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionResult
import pl.dormezo.hyperon.studio.domain.commons.Status

data class GetWorkSessionResponse(
    val id: Int,
    val description: String?,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val startDate: LocalDateTime,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val endDate: LocalDateTime?,
    val status: Status,
    val userName: String,
    val elements: Long,
    val remote: Boolean
) {
    companion object {
        /**
         * Positional arguments: elements and remote must stay in the constructor's order.
         */
        fun from(result: GetWorkSessionResult) = GetWorkSessionResponse(
            result.header.id,
            result.header.description,
            result.startDate,
            result.endDate,
            result.status,
            result.userName,
            result.elements,
            result.remote
        )
    }
}
