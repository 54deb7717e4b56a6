/*
 * Has the same single condition as the other test case checks: the any-parametrization read right.
 */
package pl.dormezo.hyperon.studio.app.security

object TestCasesAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) = service.hasAnyParametrizationReadRight()
}
