/*
 * Joins profile read, studio modification and profile write on profileCode by AND; unlike the
 * clone check, it asks for no element tag rights.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CreateDomainConfigurationElementHeaderAccessCheck(
    private val profileCode: String
) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(
        check: AuthorizationService
    ): AuthorizationService.Element = with(check) {
        check.hasProfileReadRight(profileCode) AND
            check.hasStudioModificationRight() AND
            check.hasProfileWriteRight(profileCode)
    }
}
