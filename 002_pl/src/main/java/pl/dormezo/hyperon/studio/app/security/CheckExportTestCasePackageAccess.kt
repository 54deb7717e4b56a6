/*
 * Uses the any-parametrization-read element alone; nothing else is combined with it on invoke.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportTestCasePackageAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasAnyParametrizationReadRight()
    }
}
