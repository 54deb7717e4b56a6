/*
 * Joins SYSTEM_CONFIG_ACCESS with studio modification by AND, matching the grant and license
 * objects check for check.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CreateProfileAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element = with(check) {
        check.hasRight("SYSTEM_CONFIG_ACCESS") AND
            check.hasStudioModificationRight()
    }
}
