/*
 * Password-change request body; it holds no login, so toCommand takes the login from the caller
 * and pairs it with the new password.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import javax.validation.constraints.NotBlank
import pl.dormezo.hyperon.studio.app.user.dto.ChangeUserPasswordCommand

data class ChangeUserPasswordRequest(
    @field:NotBlank
    val newPassword: String
) {
    fun toCommand(userLogin: String) = ChangeUserPasswordCommand(userLogin, newPassword)
}
