/*
 * Joins the SYSTEM_CONFIG_ACCESS and SYSCONFIG_ROLES_R rights through service.AND; takes no
 * profile or user argument.
 */
package pl.dormezo.hyperon.studio.app.security

object RolesAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService): AuthorizationService.Element {
        return service.AND(service.hasRight("SYSTEM_CONFIG_ACCESS"), service.hasRight("SYSCONFIG_ROLES_R"))
    }
}
