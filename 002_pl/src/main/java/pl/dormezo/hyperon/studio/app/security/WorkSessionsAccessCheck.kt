/*
 * Returns only the SYSTEM_CONFIG_ACCESS right element; unlike the single-session checks, it has no
 * isOwner branch.
 */
package pl.dormezo.hyperon.studio.app.security

object WorkSessionsAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) = service.hasRight("SYSTEM_CONFIG_ACCESS")
}
