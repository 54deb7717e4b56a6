/*
 * Completes a password reset from a token in a transaction. handle looks up the token among active
 * ones and marks it closed. It then finds the user by the token's email, activates that user if
 * still new, and sets the new password through the user service. Both lookups fail with the same
 * InvalidResetPasswordTokenException, so callers get one error for an unknown token and for a
 * missing user.
 */
package pl.dormezo.hyperon.studio.adapter.passwordtoken

import mu.KotlinLogging
import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.common.security.domain.ResetPasswordStatus
import pl.dormezo.hyperon.common.security.domain.ResetPasswordToken
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA
import pl.dormezo.hyperon.common.security.domain.UserStatus
import pl.dormezo.hyperon.studio.adapter.core.passwordtoken.ResetPasswordDaoWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementDaoWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.ChangePasswordByTokenEvent
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.ChangePasswordByTokenPort

@Transactional
class ChangePasswordByTokenAdapter(
    private val resetPasswordDaoWrapper: ResetPasswordDaoWrapper,
    private val userManagementServiceWrapper: UserManagementServiceWrapper,
    private val userManagementDaoWrapper: UserManagementDaoWrapper
) : ChangePasswordByTokenPort {

    override fun handle(event: ChangePasswordByTokenEvent) {
        val tokenJpa = findTokenJpaOrThrow(event.token)

        // The status is only set on the entity object; this adapter makes no save call.
        closeToken(tokenJpa)

        findUserOrThrow(tokenJpa.email).also {
            activateUserIfNew(it)
            userManagementServiceWrapper.changePassword(it.id, event.newPassword)
        }
    }

    private fun closeToken(jpa: ResetPasswordToken) {
        jpa.status = ResetPasswordStatus.CLOSED
    }

    private fun activateUserIfNew(userJpa: SystemUserJPA) {
        if (userJpa.status == UserStatus.NEW_UNACTIVATED) {
            userJpa.status = UserStatus.ACTIVE
        }
    }

    /**
     * Only tokens with status ACTIVE match, so a token already closed by an earlier call is
     * rejected.
     */
    private fun findTokenJpaOrThrow(token: String): ResetPasswordToken =
        resetPasswordDaoWrapper.findByTokenAndStatus(token, ResetPasswordStatus.ACTIVE) ?: run {
            logger.warn { "Reset password token not found" }
            throw InvalidResetPasswordTokenException
        }

    private fun findUserOrThrow(email: String): SystemUserJPA {
        return runCatching {
            userManagementDaoWrapper.findByEmailOrThrow(email)
        }.getOrElse {
            logger.warn { "User with email $email from reset password token not found" }
            throw InvalidResetPasswordTokenException
        }
    }

    private companion object {
        private val logger = KotlinLogging.logger { }
    }

}
