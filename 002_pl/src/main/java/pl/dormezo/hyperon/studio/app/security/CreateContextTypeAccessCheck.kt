/*
 * Joins read and write on the given profile with studio modification by AND, without any
 * parametrization-wide right.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CreateContextTypeAccessCheck(
    private val profileCode: String
) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(
        check: AuthorizationService
    ): AuthorizationService.Element = with(check) {
        check.hasProfileReadRight(profileCode) AND
            check.hasProfileWriteRight(profileCode) AND
            check.hasStudioModificationRight()
    }
}
