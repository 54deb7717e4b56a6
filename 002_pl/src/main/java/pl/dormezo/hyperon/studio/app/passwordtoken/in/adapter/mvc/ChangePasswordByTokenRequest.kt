/*
 * Request body for a token-based password change; both fields must be non-blank, and toCommand
 * passes them unchanged.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.`in`.adapter.mvc

import javax.validation.constraints.NotBlank
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.ChangePasswordByTokenCommand

data class ChangePasswordByTokenRequest(
    @field:NotBlank val token: String,
    @field:NotBlank val newPassword: String,
) {

  fun toCommand() = ChangePasswordByTokenCommand(token, newPassword)
}
