/*
 * Builds the condition for deleting a profile from the "SYSTEM_CONFIG_ACCESS" right and the studio
 * modification right; no profile code is taken here.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckDeleteProfileAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.hasRight("SYSTEM_CONFIG_ACCESS"),
            authorizationService.hasStudioModificationRight(),
        )
    }
}
