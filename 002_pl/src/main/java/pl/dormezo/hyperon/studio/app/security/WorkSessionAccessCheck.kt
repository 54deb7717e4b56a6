/*
 * Combines, with service.OR, the SYSTEM_CONFIG_ACCESS right and an isOwner check on the username
 * passed in.
 */
package pl.dormezo.hyperon.studio.app.security

class WorkSessionAccessCheck(private val username: String) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) =
        service.OR(service.hasRight("SYSTEM_CONFIG_ACCESS"), service.isOwner(username))
}
