/*
 * Joins the SYSTEM_CONFIG_ACCESS and SYSCONFIG_USERS_R rights through service.AND, with no
 * argument naming a particular user.
 */
package pl.dormezo.hyperon.studio.app.security

object UserAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService): AuthorizationService.Element {
        return service.AND(service.hasRight("SYSTEM_CONFIG_ACCESS"), service.hasRight("SYSCONFIG_USERS_R"))
    }
}
