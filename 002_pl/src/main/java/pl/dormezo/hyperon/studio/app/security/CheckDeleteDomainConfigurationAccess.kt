/*
 * Builds the condition for deleting a domain configuration of the profile whose code is given at
 * construction.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckDeleteDomainConfigurationAccess(
    private val profileCode: String,
) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        // The profile read right and the studio modification right are paired first, then the
        // profile write right for the same code is added, so all three rights end up under the
        // outer AND.
        return authorizationService
            .AND(
                authorizationService.AND(
                    authorizationService.hasProfileReadRight(profileCode),
                    authorizationService.hasStudioModificationRight(),
                ),
                authorizationService.hasProfileWriteRight(profileCode),
            )
    }
}
