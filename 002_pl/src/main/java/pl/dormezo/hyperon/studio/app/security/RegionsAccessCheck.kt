/*
 * Builds the same element as RegionAccessCheck: the any-parametrization read right joined by
 * service.AND with the given profile's read right.
 */
package pl.dormezo.hyperon.studio.app.security

class RegionsAccessCheck(private val profileCode: String) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) =
        service.AND(service.hasAnyParametrizationReadRight(), service.hasProfileReadRight(profileCode))
}
