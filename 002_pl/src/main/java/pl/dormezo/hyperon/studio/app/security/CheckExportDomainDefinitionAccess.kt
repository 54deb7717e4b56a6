/*
 * Builds its check solely from hasProfileReadRight on the constructor's profileCode, so access
 * depends on that one profile only.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckExportDomainDefinitionAccess(private val profileCode: String) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasProfileReadRight(profileCode)
    }

}
