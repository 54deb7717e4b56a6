/*
 * Creates an active reset token for a user whose password was generated and returns the string the
 * service gives back.
 */
package pl.dormezo.hyperon.studio.adapter.passwordtoken

import pl.dormezo.hyperon.common.security.domain.PasswordStatus
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.exception.UserNotFoundException
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.CreateActiveResetPasswordTokenEvent
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.CreateActiveResetPasswordTokenPort

class CreateActiveResetPasswordTokenAdapter(
    private val userManagementServiceWrapper: UserManagementServiceWrapper
) : CreateActiveResetPasswordTokenPort {

    override fun handle(event: CreateActiveResetPasswordTokenEvent): String {
        // A null user, a password status other than GENERATED, or a null result from the token
        // call all end in UserNotFoundException with the email in its message.
        return userManagementServiceWrapper.findByEmail(event.email)
            ?.takeIf { it.passwordStatus == PasswordStatus.GENERATED }
            ?.let { userManagementServiceWrapper.addActiveResetPasswordTokenIfPasswordGenerated(it.email) }
            ?: throw UserNotFoundException(event.email, "Cannot find user ${event.email} with generated password")
    }

}
