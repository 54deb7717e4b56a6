/*
 * Builds the condition for deleting a region within the profile whose code is given at
 * construction.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckDeleteRegionAccess(
    private val profileCode: String,
) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        // Nesting from the inside: the any-parametrization read right with the profile read right,
        // then the profile write right, then the studio modification right, so four rights are
        // combined under one outer AND.
        return authorizationService
            .AND(
                authorizationService.AND(
                    authorizationService.AND(
                        authorizationService.hasAnyParametrizationReadRight(),
                        authorizationService.hasProfileReadRight(profileCode),
                    ),
                    authorizationService.hasProfileWriteRight(profileCode),
                ),
                authorizationService.hasStudioModificationRight(),
            )
    }
}
