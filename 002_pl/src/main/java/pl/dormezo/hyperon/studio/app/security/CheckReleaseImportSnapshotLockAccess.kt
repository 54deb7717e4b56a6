/*
 * Releasing the import snapshot lock needs only SYSTEM_CONFIG_ACCESS, returned as a single element
 * without combination.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckReleaseImportSnapshotLockAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.hasRight("SYSTEM_CONFIG_ACCESS")
    }
}
