/*
 * Carries an update command field by field into an event for UpdateUserPort, keeping both the
 * current login and the requested new login.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

import pl.dormezo.hyperon.studio.app.user.dto.UpdateUserCommand
import pl.dormezo.hyperon.studio.domain.user.Status

data class UpdateUserEvent(
    val userLogin: String,
    val newUserLogin: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val status: Status,
    val roles: Set<String>
) {
    companion object {
        /**
         * Arguments are positional, and five neighbouring fields are Strings, so their order must
         * match the constructor exactly.
         */
        fun from(input: UpdateUserCommand) = UpdateUserEvent(
            input.userLogin,
            input.newUserLogin,
            input.firstName,
            input.lastName,
            input.email,
            input.status,
            input.roles
        )
    }
}
