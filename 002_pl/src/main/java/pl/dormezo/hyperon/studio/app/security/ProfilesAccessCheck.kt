/*
 * Returns the service's element for the MPP_ACCESS right alone.
 */
package pl.dormezo.hyperon.studio.app.security

object ProfilesAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) = service.hasRight("MPP_ACCESS")
}
