/*
 * Returns the service's any-parametrization read right element as is, with no combination.
 */
package pl.dormezo.hyperon.studio.app.security

object TestCasePackagesAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) = service.hasAnyParametrizationReadRight()
}
