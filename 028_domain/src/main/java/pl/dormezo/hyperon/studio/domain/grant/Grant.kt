package pl.dormezo.hyperon.studio.domain.grant

import java.time.LocalDateTime

/**
 * A system right that roles are given.
 */
data class Grant(
    val code: String,
    val description: String?,
    val createdAt: LocalDateTime
) {
    /** The date the right was created: createdAt under the name the responses read. */
    val createDate: LocalDateTime
        get() = createdAt
}
