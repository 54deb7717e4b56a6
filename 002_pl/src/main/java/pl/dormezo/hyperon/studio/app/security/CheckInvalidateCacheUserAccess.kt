/*
 * Requires only SYSTEM_CONFIG_ACCESS, the same single check used for invalidating the cache of all
 * users.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckInvalidateCacheUserAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.hasRight("SYSTEM_CONFIG_ACCESS")
    }
}
