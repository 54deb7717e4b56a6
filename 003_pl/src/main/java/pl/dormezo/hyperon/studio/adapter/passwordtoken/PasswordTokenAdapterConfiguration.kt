/*
 * Registers the password token adapters as Spring beans, one per port. Each adapter is built from
 * the wrapper beans injected into the constructor. Every bean method passes the same wrapper
 * instances to a new adapter, so the adapters share those wrappers and do not own them.
 */
package pl.dormezo.hyperon.studio.adapter.passwordtoken

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.common.security.UserManagementService
import pl.dormezo.hyperon.studio.adapter.core.passwordtoken.ResetPasswordDaoWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementDaoWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.ChangePasswordByTokenPort
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.CreateActiveResetPasswordTokenPort
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.GetNewPasswordTokensPort
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.SetPasswordTokenActivePort

/**
 * Bean configuration for adapters handling password token operations.
 *
 * @see GetNewPasswordTokensPort
 * @see SetPasswordTokenActivePort
 * @see SavePasswordTokenAdapter
 * @see CreateActiveResetPasswordTokenPort
 *
 */
@Configuration
class PasswordTokenAdapterConfiguration(
    val userManagementServiceWrapper: UserManagementServiceWrapper,
    val resetPasswordDaoWrapper: ResetPasswordDaoWrapper,
    val userManagementDaoWrapper: UserManagementDaoWrapper,
    val userManagementService: UserManagementService
) {

    @Bean
    fun getPasswordTokensPort(): GetNewPasswordTokensPort = GetNewPasswordTokensAdapter(userManagementServiceWrapper)

    /**
     * The adapter gets only the reset password DAO wrapper, which it uses to find NEW tokens and
     * store them as ACTIVE.
     */
    @Bean
    fun setPasswordTokenActivePort(): SetPasswordTokenActivePort = SetPasswordTokenActiveAdapter(resetPasswordDaoWrapper)

    /**
     * The bean type here is the concrete SavePasswordTokenAdapter class, not its port interface.
     * The adapter checks that a user exists for the email before it adds a reset token.
     */
    @Bean
    fun savePasswordTokenPort(): SavePasswordTokenAdapter = SavePasswordTokenAdapter(userManagementServiceWrapper)

    /**
     * This is the only adapter here that takes three wrappers, and they are passed by position, so
     * their order must match the adapter's constructor.
     */
    @Bean
    fun changePasswordByTokenPort(): ChangePasswordByTokenPort = ChangePasswordByTokenAdapter(
        resetPasswordDaoWrapper,
        userManagementServiceWrapper,
        userManagementDaoWrapper
    )

    @Bean
    fun createActiveResetPasswordToken(): CreateActiveResetPasswordTokenPort =
        CreateActiveResetPasswordTokenAdapter(userManagementServiceWrapper)
}
