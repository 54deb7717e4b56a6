/*
 * Immutable record tying a token string to a user, an integer id and a creation-to-expiration time
 * window.
 */
package pl.dormezo.hyperon.studio.domain.token

import java.time.LocalDateTime

class RuntimeToken(
    val restId: Int,
    val token: String,
    val createDate: LocalDateTime,
    val expirationDate: LocalDateTime,
    val user: String
) {
}
