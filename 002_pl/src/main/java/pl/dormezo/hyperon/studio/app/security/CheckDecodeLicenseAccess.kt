/*
 * Builds the condition for decoding a license: the "SYSTEM_CONFIG_ACCESS" right combined by AND
 * with the studio modification right, taking no license-specific input.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckDecodeLicenseAccess : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.hasRight("SYSTEM_CONFIG_ACCESS"),
            authorizationService.hasStudioModificationRight(),
        )
    }
}
