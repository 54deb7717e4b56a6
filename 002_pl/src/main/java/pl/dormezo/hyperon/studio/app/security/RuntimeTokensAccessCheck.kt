/*
 * Returns the service's element for the JWT_ACCESS right alone.
 */
package pl.dormezo.hyperon.studio.app.security

object RuntimeTokensAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) = service.hasRight("JWT_ACCESS")
}
