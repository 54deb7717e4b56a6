/*
 * Carries the expiry time and user name for a new runtime token.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.out.port

import java.time.LocalDateTime

data class CreateRuntimeTokenEvent(
    val expirationDate: LocalDateTime,
    val user: String
)
