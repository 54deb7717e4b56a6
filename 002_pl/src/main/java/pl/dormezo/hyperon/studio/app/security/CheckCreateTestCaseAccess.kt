/*
 * The condition for creating a test case is the any-parametrization read right alone, returned as
 * is with no AND combination.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckCreateTestCaseAccess : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.hasAnyParametrizationReadRight()
    }
}
