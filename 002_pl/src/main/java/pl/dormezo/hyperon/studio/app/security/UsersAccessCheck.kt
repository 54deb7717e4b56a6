/*
 * Matches UserAccessCheck: SYSTEM_CONFIG_ACCESS and SYSCONFIG_USERS_R joined by service.AND, built
 * anew on each call.
 */
package pl.dormezo.hyperon.studio.app.security

object UsersAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService): AuthorizationService.Element {
        return service.AND(service.hasRight("SYSTEM_CONFIG_ACCESS"), service.hasRight("SYSCONFIG_USERS_R"))
    }
}
