/*
 * Builds the condition for deleting a role from three named rights. "SYSTEM_CONFIG_ACCESS" and
 * "SYSCONFIG_ROLES_R" are paired first, then "SYSCONFIG_ROLES_W" is added; the studio modification
 * right is not part of it.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckDeleteRoleAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.AND(
                authorizationService.hasRight("SYSTEM_CONFIG_ACCESS"),
                authorizationService.hasRight("SYSCONFIG_ROLES_R"),
            ),
            authorizationService.hasRight("SYSCONFIG_ROLES_W"),
        )
    }
}
