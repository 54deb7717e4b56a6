/*
 * Thin facade over UserManagementService for the studio. Lookups either return null or throw
 * UserNotFoundException, and writes forward to the service with fixed mail types, token statuses
 * and password flags filled in. Callers that need a nullable result use findByLogin or
 * findByEmail, while findByLoginOrThrow serves callers that treat absence as an error.
 */
package pl.dormezo.hyperon.studio.adapter.core.user

import pl.dormezo.hyperon.common.security.UserManagementService
import pl.dormezo.hyperon.common.security.domain.PasswordStatus
import pl.dormezo.hyperon.common.security.domain.ResetPasswordMailType
import pl.dormezo.hyperon.common.security.domain.ResetPasswordStatus
import pl.dormezo.hyperon.common.security.domain.ResetPasswordToken
import pl.dormezo.hyperon.common.security.dto.SystemUser
import pl.dormezo.hyperon.studio.adapter.core.user.exception.UserNotFoundException
import pl.dormezo.mpp.imports.user.UsersImportChain

class UserManagementServiceWrapper(private val userManagementService: UserManagementService) {
    fun findByLogin(login: String): SystemUser? {
        return userManagementService.getUserByLogin(login)
    }

    fun findByLoginOrThrow(login: String): SystemUser {
        return userManagementService.getUserByLogin(login)
            ?: throw UserNotFoundException(login)
    }

    fun findAll(): List<SystemUser> {
        return userManagementService.getUsers()
    }

    fun findByEmail(email: String): SystemUser? {
        return userManagementService.getUserByEmail(email)
    }

    /**
     * A user who is to set a first password through the mailed token may come without one; an
     * empty password is stored then, which no password matches.
     */
    fun create(user: SystemUser) {
        // The flag sent to add is true only for a supplied password; a null password becomes ""
        // and goes with false.
        val encode = user.password != null
        if (!encode) user.password = ""
        userManagementService.add(user, encode)
    }

    fun addResetPasswordTokenForExistingUser(email: String) {
        // Both token methods make the same service call and differ only in the mail type,
        // RESET_PASSWORD here and ACTIVATE_ACCOUNT for a new user.
        userManagementService.addOrUpdateResetPasswordToken(email, ResetPasswordMailType.RESET_PASSWORD)
    }

    fun addResetPasswordTokenForNewUser(email: String) {
        userManagementService.addOrUpdateResetPasswordToken(email, ResetPasswordMailType.ACTIVATE_ACCOUNT)
    }

    fun addActiveResetPasswordTokenIfPasswordGenerated(email: String) : String? {
        return userManagementService.addActiveResetPasswordTokenIfPasswordGenerated(email)
    }

    fun update(user: SystemUser) {
        userManagementService.modify(user)
    }

    fun changePassword(userId: Int, newPassword: CharSequence) {
        // The password arrives as a CharSequence and is turned into a String here, and the status
        // is always recorded as SET.
        userManagementService.changePassword(userId, newPassword.toString(), true, PasswordStatus.SET)
    }

    fun passwordEncode(value: String): String {
        return userManagementService.passwordEncode(value)
    }

    /**
     * Each call builds a new chain over the same service.
     */
    fun createUsersImportChain(): UsersImportChain = UsersImportChain(userManagementService)

    fun getNewPasswordTokens(): List<ResetPasswordToken> {
        // Only tokens in status NEW are returned.
        return userManagementService.getPasswordTokensByStatus(ResetPasswordStatus.NEW)
    }
}
