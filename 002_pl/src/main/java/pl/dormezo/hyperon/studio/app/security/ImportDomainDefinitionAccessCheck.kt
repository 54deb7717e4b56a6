/*
 * Returns the studio modification right element alone, with no profile or parametrization check.
 */
package pl.dormezo.hyperon.studio.app.security

object ImportDomainDefinitionAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) = service.hasStudioModificationRight()
}
