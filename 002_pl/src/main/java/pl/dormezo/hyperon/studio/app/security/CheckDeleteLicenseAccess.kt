/*
 * Builds the condition for deleting a license: the "SYSTEM_CONFIG_ACCESS" right combined with the
 * studio modification right, the same pair used for decoding one.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckDeleteLicenseAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.hasRight("SYSTEM_CONFIG_ACCESS"),
            authorizationService.hasStudioModificationRight(),
        )
    }
}
