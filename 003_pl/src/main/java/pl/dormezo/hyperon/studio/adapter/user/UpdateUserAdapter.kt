/*
 * Updates an existing user identified by its current login, taking the new field values and role
 * names from an UpdateUserEvent. handle runs fixed steps: load the stored user, reject a new login
 * or email already held by another user, resolve the role names, then copy the event's values onto
 * the loaded SystemUser and pass it to update. All lookups and checks run before any field is
 * changed, so a failed check leaves the loaded user untouched and update is never called.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.common.security.domain.UserStatus
import pl.dormezo.hyperon.common.security.dto.SystemRole
import pl.dormezo.hyperon.common.security.dto.SystemUser
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRoleManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.exception.UserAlreadyExistsException
import pl.dormezo.hyperon.studio.adapter.core.user.exception.UserNotFoundException
import pl.dormezo.hyperon.studio.app.user.out.port.UpdateUserEvent
import pl.dormezo.hyperon.studio.app.user.out.port.UpdateUserPort

class UpdateUserAdapter(
    private val userManagementServiceWrapper: UserManagementServiceWrapper,
    private val systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper
) : UpdateUserPort {
    override fun handle(event: UpdateUserEvent) {
        val currentUser = getCurrent(event.userLogin)
        validateIfLoginUsed(event)
        validateIfEmailUsed(event.email, currentUser)
        updateUser(currentUser, event)
    }

    private fun updateUser(currentUser: SystemUser, event: UpdateUserEvent) {
        val roles = findRolesOrThrow(event.roles)

        val updateUser = updateFields(currentUser, event, roles)

        userManagementServiceWrapper.update(updateUser)
    }

    private fun getCurrent(userLogin: String): SystemUser = userManagementServiceWrapper.findByLogin(userLogin)
        ?: throw UserNotFoundException(userLogin)

    private fun validateIfLoginUsed(event: UpdateUserEvent) {
        // An unchanged login skips the lookup; otherwise the user's own record would be found and
        // reported as a conflict.
        if (event.userLogin != event.newUserLogin && exists(event.newUserLogin)) {
            throw UserAlreadyExistsException(
                "User with login ${event.newUserLogin} already exists",
                "login", event.newUserLogin
            )
        }
    }

    private fun validateIfEmailUsed(email: String, systemUser: SystemUser) {
        val foundUser = userManagementServiceWrapper.findByEmail(email)

        // Matching on the current login lets a user keep their own email. For example, user "anna"
        // resubmitting her own address passes, while another login's address is rejected.
        if (foundUser != null && foundUser.login != systemUser.login) {
            throw UserAlreadyExistsException(
                "User with email $email already exists",
                "email", email
            )
        }
    }

    private fun findRolesOrThrow(roles: Set<String>): Set<SystemRole> {
        // Roles are resolved before updateFields runs, so a failure here happens before any field
        // is overwritten. Duplicate names collapse to one role through toSet.
        return roles.map(systemRoleManagementServiceWrapper::getOrThrow).toSet()
    }

    private fun exists(userLogin: String): Boolean {
        return userManagementServiceWrapper.findByLogin(userLogin) != null
    }

    private fun updateFields(currentUser: SystemUser, event: UpdateUserEvent, roles: Set<SystemRole>): SystemUser {
        // apply mutates the loaded instance and returns that same object. Status is mapped by enum
        // constant name, so valueOf throws IllegalArgumentException if the event's status name has
        // no matching UserStatus constant.
        return currentUser.apply {
            login = event.newUserLogin
            firstName = event.firstName
            lastName = event.lastName
            email = event.email
            status = UserStatus.valueOf(event.status.name)
            this.roles = roles
        }
    }
}
