/*
 * A role pairs a unique-by-value code and an optional description with its grants and creation
 * time.
 */
package pl.dormezo.hyperon.studio.domain.role

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.grant.Grant

/**
 * Represents role in the studio with grants.
 */

data class Role(
    val code: String,
    val description: String?,
    val grants: Set<Grant>,
    val createDate: LocalDateTime,
) {
    companion object {
        /**
         * These are length limits for code and description; the data class itself accepts any
         * length.
         */
        const val MAX_ROLE_CODE_LENGTH = 100
        const val MAX_DESCRIPTION_LENGTH = 255
    }
}
