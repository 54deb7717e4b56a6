/*
 * Builds the condition for creating a runtime token by combining the "JWT_ACCESS" right with the
 * studio modification right through AuthorizationService.AND.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckCreateRuntimeTokenAccess : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.hasRight("JWT_ACCESS"),
            authorizationService.hasStudioModificationRight(),
        )
    }
}
