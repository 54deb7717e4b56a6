/*
 * Builds the condition for creating a tag. The any-parametrization read right and "PAR_W" are
 * passed to the inner AND first, and that result is then joined with the studio modification
 * right.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckCreateTagAccess : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.AND(
                authorizationService.hasAnyParametrizationReadRight(),
                authorizationService.hasRight("PAR_W"),
            ),
            authorizationService.hasStudioModificationRight(),
        )
    }
}
