/*
 * The condition for creating a test case package is the any-parametrization read right alone, with
 * no further rights combined.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckCreateTestCasePackageAccess : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.hasAnyParametrizationReadRight()
    }
}
