/*
 * Needs only the any-parametrization read right, returned straight from the service without
 * combining.
 */
package pl.dormezo.hyperon.studio.app.security

object TestCasePackageAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) = service.hasAnyParametrizationReadRight()
}
