/*
 * Returns only the profile read element for the profileCode given at construction; no
 * parametrization or modification right is added.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckExportDomainConfigurationAccess(private val profileCode: String) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasProfileReadRight(profileCode)
    }

}
