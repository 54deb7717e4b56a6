/*
 * Joins hasRight on "SYSTEM_CONFIG_ACCESS" and on "SYSCONFIG_USERS_R" with one AND, returning that
 * element for the caller's service.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportUsersAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.AND(
                check.hasRight("SYSTEM_CONFIG_ACCESS"),
                check.hasRight("SYSCONFIG_USERS_R")
        )
    }
}
