/*
 * Joins any-parametrization read, read and write on the given profile, and studio modification by
 * AND, the same four checks as version cloning.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CreateRegionAccessCheck(
    private val profileCode: String
) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(
        check: AuthorizationService
    ): AuthorizationService.Element = with(check) {
        check.hasAnyParametrizationReadRight() AND
            check.hasProfileReadRight(profileCode) AND
            check.hasProfileWriteRight(profileCode) AND
            check.hasStudioModificationRight()
    }
}
