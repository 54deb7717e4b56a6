/*
 * Builds one Element from two hasRight checks on literal right names, joined by a single AND; the
 * object keeps no state between calls.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportRolesAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.AND(
                check.hasRight("SYSTEM_CONFIG_ACCESS"),
                check.hasRight("SYSCONFIG_ROLES_R")
        )
    }
}
