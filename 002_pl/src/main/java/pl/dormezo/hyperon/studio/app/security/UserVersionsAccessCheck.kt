/*
 * Joins the any-parametrization read right and the given profile code's read right through
 * service.AND.
 */
package pl.dormezo.hyperon.studio.app.security

class UserVersionsAccessCheck(private val profileCode: String) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) =
        service.AND(service.hasAnyParametrizationReadRight(), service.hasProfileReadRight(profileCode))
}
