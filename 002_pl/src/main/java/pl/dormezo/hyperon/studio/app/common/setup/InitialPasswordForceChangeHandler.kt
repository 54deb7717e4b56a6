package pl.dormezo.hyperon.studio.app.common.setup

import javax.annotation.PostConstruct

import mu.KotlinLogging

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression
import org.springframework.stereotype.Component

import pl.dormezo.hyperon.common.security.UserManagementService
import pl.dormezo.hyperon.common.security.domain.PasswordStatus

/**
 * Component responsible for handling the forced password change for the initial admin user during the system setup phase.
 * This component is enabled only when the property `oblevik.studio.setup.password-force-change.enabled`
 * is set to `true` (defaults to `true`) and the property
 * `oblevik.studio.setup.password-generator.enabled` is set to `false` (defaults to `false`).
 *
 * The process involves checking if the admin user's password status requires a change and updating it accordingly.
 * If the admin user does not exist or the password is already set, appropriate actions are taken
 * .
 *
 * The `init` method is automatically executed after the dependency injection is complete, ensuring the required checks
 * and password status updates are handled during application startup.
 *
 * Logging is used to provide detailed informational and warning messages about the status of the operation.
 */
@Component
@ConditionalOnExpression("\${oblevik.studio.setup.password-force-change.enabled:true} && !\${oblevik.studio.setup.password-generator.enabled:false}")
class InitialPasswordForceChangeHandler (
    private val userManagementService: UserManagementService
) {

    /**
     * Never active together with InitialPasswordGeneratorHandler, because its condition requires
     * the generator property to be false. Runs on every startup and skips only on status SET, so
     * any other status is reset to the default each time.
     */
    @PostConstruct
    fun init() {
        val systemUser = userManagementService.getUserByLogin(ADMIN_USER_LOGIN)
        // A missing admin account is only warned about and not created, and startup continues.
        if (systemUser == null) {
            log.warn("No {} user found. Disable 'oblevik.studio.setup.password-force-change.enabled'.", ADMIN_USER_LOGIN)
            return
        }

        if (PasswordStatus.SET == systemUser.passwordStatus) {
            log.warn("Password set. Skipping  generation...")
            return
        } else {
            // The new password is stored with status GENERATED.
            userManagementService.changePassword(systemUser.id, ADMIN_USER_PASSWORD, true, PasswordStatus.GENERATED)
        }
    }

    private companion object {
        private val log = KotlinLogging.logger { }
        private const val ADMIN_USER_LOGIN = "admin"
        private const val ADMIN_USER_PASSWORD = "admin"
    }
}
