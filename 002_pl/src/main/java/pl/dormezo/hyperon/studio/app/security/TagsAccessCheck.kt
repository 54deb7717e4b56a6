/*
 * Returns the any-parametrization read right element, with no other condition.
 */
package pl.dormezo.hyperon.studio.app.security

object TagsAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) = service.hasAnyParametrizationReadRight()
}
