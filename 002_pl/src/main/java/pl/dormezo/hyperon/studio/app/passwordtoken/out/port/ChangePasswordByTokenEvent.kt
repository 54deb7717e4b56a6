/*
 * Carries a token and a new password to the outbound change-password port; from copies both fields
 * straight from the command.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.out.port

import pl.dormezo.hyperon.studio.app.passwordtoken.dto.ChangePasswordByTokenCommand

data class ChangePasswordByTokenEvent(
    val token: String,
    val newPassword: String
) {
    companion object {
        fun from(command: ChangePasswordByTokenCommand): ChangePasswordByTokenEvent {
            return ChangePasswordByTokenEvent(command.token, command.newPassword)
        }
    }
}
