/*
 * Builds the condition for deleting a tag, shaped the same as the create-tag check: the
 * any-parametrization read right and "PAR_W" are paired, then combined with the studio
 * modification right.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckDeleteTagAccess : (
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
