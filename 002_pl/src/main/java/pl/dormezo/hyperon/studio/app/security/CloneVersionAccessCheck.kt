/*
 * Asks for the same four checks as the timeline check: any-parametrization read, read and write on
 * profileCode, and studio modification, joined by AND.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CloneVersionAccessCheck(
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
