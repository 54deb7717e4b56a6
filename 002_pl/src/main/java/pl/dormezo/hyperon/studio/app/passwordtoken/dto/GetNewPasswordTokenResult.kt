/*
 * Bundles a token with an email address and its reset-password email type.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.dto

import pl.dormezo.hyperon.studio.domain.user.ResetPasswordEmailType

data class GetNewPasswordTokenResult(
    val token: String,
    val email: String,
    val emailType: ResetPasswordEmailType
)
