/*
 * Builds the same SYSTEM_CONFIG_ACCESS and SYSCONFIG_USERS_R service.AND element as the user
 * checks, in expression-body form.
 */
package pl.dormezo.hyperon.studio.app.security

object UserLoginHistoryAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) =
        service.AND(service.hasRight("SYSTEM_CONFIG_ACCESS"), service.hasRight("SYSCONFIG_USERS_R"))
}
