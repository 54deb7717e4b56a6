/*
 * Returns the service's element for the SYSTEM_CONFIG_ACCESS right, with no other condition.
 */
package pl.dormezo.hyperon.studio.app.security

object LicensesAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) = service.hasRight("SYSTEM_CONFIG_ACCESS")
}
