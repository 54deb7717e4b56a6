/*
 * One dated entry in a user's history, with its status kept as free text.
 */
package pl.dormezo.hyperon.studio.domain.user

import java.time.LocalDateTime

class UserHistoryEvent(
    val date: LocalDateTime,
    val status: String
)
