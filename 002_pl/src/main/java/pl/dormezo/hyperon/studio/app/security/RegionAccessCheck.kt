/*
 * Joins the any-parametrization read right and the read right on the given profile code through
 * service.AND.
 */
package pl.dormezo.hyperon.studio.app.security

class RegionAccessCheck(private val profileCode: String) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) =
        service.AND(service.hasAnyParametrizationReadRight(), service.hasProfileReadRight(profileCode))
}
