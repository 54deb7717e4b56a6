/*
 * Builds the condition for deleting runtime tokens from the same pair used for creating one: the
 * "JWT_ACCESS" right and the studio modification right.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckDeleteRuntimeTokensAccess : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.hasRight("JWT_ACCESS"),
            authorizationService.hasStudioModificationRight(),
        )
    }
}
