/*
 * Builds the condition for deleting a context type within the profile whose code is given at
 * construction. The profile read and write rights for that code are paired first, and that pair is
 * then combined with the studio modification right.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckDeleteContextTypeAccess(
    private val profileCode: String) : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.AND(
                authorizationService.hasProfileReadRight(profileCode),
                authorizationService.hasProfileWriteRight(profileCode),
            ),
            authorizationService.hasStudioModificationRight(),
        )
    }
}
