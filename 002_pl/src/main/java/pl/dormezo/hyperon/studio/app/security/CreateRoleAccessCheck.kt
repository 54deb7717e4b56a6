/*
 * Joins SYSTEM_CONFIG_ACCESS with SYSCONFIG_ROLES_R and SYSCONFIG_ROLES_W by AND; unlike the other
 * creation checks, it asks for no studio modification right.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CreateRoleAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element = with(check) {
        check.hasRight("SYSTEM_CONFIG_ACCESS") AND
            check.hasRight("SYSCONFIG_ROLES_R") AND
            check.hasRight("SYSCONFIG_ROLES_W")
    }
}
