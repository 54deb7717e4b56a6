/*
 * Holds the data a port needs to create a user, and from copies it field by field out of
 * CreateUserCommand. password is the only nullable field, so a null password on the command passes
 * through unchanged. from assigns roles directly, so the event holds the same Set object as the
 * command, not a copy.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

import pl.dormezo.hyperon.studio.app.user.dto.CreateUserCommand
import pl.dormezo.hyperon.studio.domain.user.vo.InitialPasswordStatus

data class CreateUserEvent(val userLogin: String,
                           val firstName: String,
                           val lastName: String,
                           val email: String,
                           val password: String?,
                           val initialPasswordStatus: InitialPasswordStatus,
                           val roles: Set<String>) {
    companion object {

        fun from(input: CreateUserCommand): CreateUserEvent = CreateUserEvent(
            userLogin = input.userLogin,
            firstName = input.firstName,
            lastName = input.lastName,
            email = input.email,
            password = input.password,
            initialPasswordStatus = input.initialPasswordStatus,
            roles = input.roles
        )
    }
}
