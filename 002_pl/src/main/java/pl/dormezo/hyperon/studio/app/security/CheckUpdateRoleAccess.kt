/*
 * Updating roles requires three named rights, SYSTEM_CONFIG_ACCESS, SYSCONFIG_ROLES_R and
 * SYSCONFIG_ROLES_W, with the first two grouped in the inner AND.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckUpdateRoleAccess : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.AND(check.hasRight("SYSTEM_CONFIG_ACCESS"),
                        check.hasRight("SYSCONFIG_ROLES_R")),
                check.hasRight("SYSCONFIG_ROLES_W"))
    }

}
