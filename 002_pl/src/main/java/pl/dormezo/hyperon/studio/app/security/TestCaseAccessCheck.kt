/*
 * Returns the any-parametrization read right element alone, taking no profile code.
 */
package pl.dormezo.hyperon.studio.app.security

object TestCaseAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) = service.hasAnyParametrizationReadRight()
}
