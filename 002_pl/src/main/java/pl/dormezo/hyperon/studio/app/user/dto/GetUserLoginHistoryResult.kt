/*
 * Holds login history as events that pair a date with a plain-text status.
 */
package pl.dormezo.hyperon.studio.app.user.dto

import java.time.LocalDateTime

data class GetUserLoginHistoryResult(val history: List<UserHistoryEvent>) {
    data class UserHistoryEvent(
        val date: LocalDateTime,
        val status: String
    )
}
