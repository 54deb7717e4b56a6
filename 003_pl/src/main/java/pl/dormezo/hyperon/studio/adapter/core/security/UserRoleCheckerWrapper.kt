/*
 * Wraps static role checks on UserRoleChecker in an instance so they can be provided as a bean.
 */
package pl.dormezo.hyperon.studio.adapter.core.security

import pl.dormezo.hyperon.common.security.UserRoleChecker

class UserRoleCheckerWrapper {
    fun hasRight(right: String): Boolean {
        // The right string is passed to UserRoleChecker unchanged.
        return UserRoleChecker.hasRight(right)
    }

    fun hasStudioModificationRight(): Boolean {
        return UserRoleChecker.hasHyperonStudioModificationRight()
    }

    fun hasAnyParametrizationReadRight(): Boolean {
        return UserRoleChecker.hasAnyParamReadRight()
    }

    fun hasAnyParametrizationWriteRight(): Boolean {
        return UserRoleChecker.hasAnyParamWriteRight()
    }
}
