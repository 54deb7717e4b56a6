/*
 * Converts a security-layer SystemUser into the studio's User, and builds a new SystemUser from a
 * CreateUserEvent. The new user's starting status comes from how its initial password is to be
 * set.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.common.security.domain.UserStatus
import pl.dormezo.hyperon.common.security.dto.SystemUser
import pl.dormezo.hyperon.studio.app.user.out.port.CreateUserEvent
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.hyperon.studio.domain.user.Status
import pl.dormezo.hyperon.studio.domain.user.User
import pl.dormezo.hyperon.studio.domain.user.vo.InitialPasswordStatus

object UserMapper {

    fun toUser(systemUser: SystemUser): User {
        // Status is matched by constant name, so Status.valueOf throws IllegalArgumentException
        // when the SystemUser's status has no same-named Status. Roles are reduced to their codes,
        // and duplicate codes collapse through toSet.
        return User(
            userLogin = systemUser.login,
            firstName = systemUser.firstName,
            lastName = systemUser.lastName,
            email = systemUser.email,
            status = Status.valueOf(systemUser.status.name),
            password = systemUser.password,
            roles = systemUser.roles.map { it.code }.toSet(),
            createdDate = systemUser.createDate.toLocalDateTime()
        )
    }

    /**
     * Only login, names, password, email and status are set here; roles and the creation date are
     * not touched.
     */
    fun toCoreUser(event: CreateUserEvent): SystemUser {
        val user = SystemUser();
        user.login = event.userLogin
        user.firstName = event.firstName
        user.lastName = event.lastName
        user.password = event.password
        user.email = event.email
        user.status = getUserStatus(event.initialPasswordStatus)
        return user
    }

    /**
     * The when has no else branch, so it must cover every InitialPasswordStatus value to compile.
     * A user who gets a reset token by email starts NEW_UNACTIVATED, while one whose password was
     * typed in starts ACTIVE.
     */
    private fun getUserStatus(status: InitialPasswordStatus): UserStatus {
        return when (status) {
            InitialPasswordStatus.SEND_RESET_TOKEN_TO_EMAIL -> UserStatus.NEW_UNACTIVATED
            InitialPasswordStatus.TYPE_PASSWORD -> UserStatus.ACTIVE
        }
    }
}
