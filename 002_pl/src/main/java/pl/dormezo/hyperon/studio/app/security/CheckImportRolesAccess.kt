/*
 * Importing roles requires three named rights at once: SYSTEM_CONFIG_ACCESS, then
 * SYSCONFIG_ROLES_R, then SYSCONFIG_ROLES_W, joined by nested AND calls on the service.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckImportRolesAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.run {
            AND(
                AND(
                    hasRight("SYSTEM_CONFIG_ACCESS"),
                    hasRight("SYSCONFIG_ROLES_R")
                ),
                hasRight("SYSCONFIG_ROLES_W")
            )
        }
    }
}
