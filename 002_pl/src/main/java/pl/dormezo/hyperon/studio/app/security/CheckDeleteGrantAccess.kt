/*
 * Builds the condition for deleting a grant: the "SYSTEM_CONFIG_ACCESS" right combined with the
 * studio modification right, taking no grant-specific input.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckDeleteGrantAccess : (
    AuthorizationService,
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.hasRight("SYSTEM_CONFIG_ACCESS"),
            authorizationService.hasStudioModificationRight(),
        )
    }
}
