/*
 * Joins read and write on the given profile, the CONTEXT_W_REMOVAL right and studio modification
 * by AND; it asks for no parametrization-wide right.
 */
package pl.dormezo.hyperon.studio.app.security

internal class ClearContextAccessCheck(
    private val profileCode: String
) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(
        check: AuthorizationService
    ): AuthorizationService.Element = with(check) {
        check.hasProfileReadRight(profileCode) AND
            check.hasProfileWriteRight(profileCode) AND
            check.hasRight("CONTEXT_W_REMOVAL") AND
            check.hasStudioModificationRight()
    }
}
