/*
 * Changes a user's password. The login carried by the event is resolved to a stored user, and that
 * user's id and the new password are passed to the user management wrapper.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.common.security.dto.SystemUser
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.exception.UserNotFoundException
import pl.dormezo.hyperon.studio.app.user.out.port.ChangeUserPasswordEvent
import pl.dormezo.hyperon.studio.app.user.out.port.ChangeUserPasswordPort

class ChangeUserPasswordAdapter(
    private val userManagementServiceWrapper: UserManagementServiceWrapper
) : ChangeUserPasswordPort {
    override fun handle(event: ChangeUserPasswordEvent) {
        // An unknown login throws UserNotFoundException here, before any password change is
        // attempted.
        val userId = getUser(event.userLogin).id
        userManagementServiceWrapper.changePassword(userId, event.newPassword)
    }

    private fun getUser(userLogin: String): SystemUser =
        userManagementServiceWrapper.findByLogin(userLogin)
            ?: throw UserNotFoundException(userLogin)

}
