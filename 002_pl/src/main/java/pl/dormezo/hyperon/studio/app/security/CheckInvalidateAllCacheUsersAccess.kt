/*
 * Reduces the check to the single SYSTEM_CONFIG_ACCESS right, returned without any AND or OR
 * combination.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckInvalidateAllCacheUsersAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.hasRight("SYSTEM_CONFIG_ACCESS")
    }
}
