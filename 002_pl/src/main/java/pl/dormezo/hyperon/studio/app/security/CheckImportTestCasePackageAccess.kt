/*
 * Applies the same single parametrization read check as test case import, returned directly from
 * the service for importing test case packages.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckImportTestCasePackageAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.hasAnyParametrizationReadRight()
    }
}
