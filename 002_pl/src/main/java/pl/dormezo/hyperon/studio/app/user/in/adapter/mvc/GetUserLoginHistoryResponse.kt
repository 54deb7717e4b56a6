/*
 * Turns a user's login history into the MVC reply, keeping each event's date and status string in
 * the result's order.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.user.dto.GetUserLoginHistoryResult

data class GetUserLoginHistoryResponse(val history: List<UserHistoryEventResponse>) {

    /**
     * The date is documented in the API description as an ISO string, as the Schema example shows.
     */
    data class UserHistoryEventResponse(
        @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
        val date: LocalDateTime,
        val status: String
    )

    companion object {
        fun from(result: GetUserLoginHistoryResult) =
            GetUserLoginHistoryResponse(result.history.map { UserHistoryEventResponse(it.date, it.status) })
    }
}
