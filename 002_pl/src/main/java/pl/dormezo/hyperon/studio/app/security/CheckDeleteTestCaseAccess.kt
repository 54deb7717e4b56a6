/*
 * The condition for deleting a test case is the any-parametrization read right alone, with no
 * studio modification right combined.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckDeleteTestCaseAccess : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.hasAnyParametrizationReadRight()
    }
}
