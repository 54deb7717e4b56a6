/*
 * Carries a login and new password to the password-change port, copied field by field from the
 * matching command.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

import pl.dormezo.hyperon.studio.app.user.dto.ChangeUserPasswordCommand

data class ChangeUserPasswordEvent(val userLogin: String, val newPassword: String) {

    companion object {

        fun from(input: ChangeUserPasswordCommand): ChangeUserPasswordEvent =
            ChangeUserPasswordEvent(userLogin = input.userLogin, newPassword = input.newPassword)
    }
}
