/*
 * Creates a user from a creation event. The event is rejected if its email or its login already
 * belongs to a user. Otherwise it is mapped to a core user, its roles are replaced with roles
 * looked up by name, and it is stored. A reset token is added for the new user's email only when
 * the event asks for one, and only after creation.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.common.security.dto.SystemRole
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRoleManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.exception.UserAlreadyExistsException
import pl.dormezo.hyperon.studio.app.user.out.port.CreateUserEvent
import pl.dormezo.hyperon.studio.app.user.out.port.CreateUserPort
import pl.dormezo.hyperon.studio.domain.user.vo.InitialPasswordStatus

class CreateUserAdapter(
    private val userManagementServiceWrapper: UserManagementServiceWrapper,
    private val systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper
) : CreateUserPort {
    override fun handle(event: CreateUserEvent) {
        // Email is checked before login, so an event that clashes on both reports the email
        // conflict.
        validateIfEmailUsed(event)
        validateIfLoginUsed(event)

        createUser(event)

        if (event.initialPasswordStatus === InitialPasswordStatus.SEND_RESET_TOKEN_TO_EMAIL) {
            userManagementServiceWrapper.addResetPasswordTokenForNewUser(event.email)
        }
    }

    private fun createUser(event: CreateUserEvent) =
        UserMapper.toCoreUser(event)
            .apply { roles = findRolesOrThrow(event.roles) }
            .let { user ->
                userManagementServiceWrapper.create(user)
            }

    private fun findRolesOrThrow(roles: Set<String>): Set<SystemRole> =
        roles.map { systemRoleManagementServiceWrapper.getOrThrow(it) }.toSet()

    private fun validateIfEmailUsed(event: CreateUserEvent) {
        if (userManagementServiceWrapper.findByEmail(event.email) != null) {
            throw UserAlreadyExistsException("User with email ${event.email} already exists", "email", event.email)
        }
    }

    private fun validateIfLoginUsed(event: CreateUserEvent) {
        if (userManagementServiceWrapper.findByLogin(event.userLogin) != null) {
            throw UserAlreadyExistsException("User with login ${event.userLogin} already exists", "login", event.userLogin)
        }
    }

}
