/*
 * Asks for SYSTEM_CONFIG_ACCESS and studio modification joined by AND, the same pair as grant and
 * profile creation.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CreateLicenseAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element = with(check) {
        check.hasRight("SYSTEM_CONFIG_ACCESS") AND
            check.hasStudioModificationRight()
    }
}
