/*
 * Pairs a token string with the new password it should set.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.dto

data class ChangePasswordByTokenCommand(
        val token: String,
        val newPassword: String
)
