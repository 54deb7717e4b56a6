package pl.dormezo.hyperon.studio.domain.grant

import java.time.LocalDateTime

/**
 * A system right that roles are given.
 */
data class Grant(
    val code: String,
    val description: String?,
    val createDate: LocalDateTime
)
