/*
 * Joins any-parametrization read with read on the given profile by AND; unlike the cloning and
 * adding checks, it asks for no write right.
 */
package pl.dormezo.hyperon.studio.app.security

internal class ChangeUserVersionAccessCheck(
    private val profileCode: String
) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(
        check: AuthorizationService
    ): AuthorizationService.Element = with(check) {
        check.hasAnyParametrizationReadRight() AND
            check.hasProfileReadRight(profileCode)
    }
}
