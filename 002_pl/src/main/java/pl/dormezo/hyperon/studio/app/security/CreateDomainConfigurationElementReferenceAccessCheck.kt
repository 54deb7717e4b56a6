/*
 * Asks for the same three checks in the same order as the header-creation check: profile read,
 * studio modification and profile write, joined by AND.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CreateDomainConfigurationElementReferenceAccessCheck(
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
