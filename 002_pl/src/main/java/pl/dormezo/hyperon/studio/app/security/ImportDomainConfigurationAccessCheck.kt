/*
 * Joins the given profile's read right and the studio modification right with service.AND; no
 * write right is asked.
 */
package pl.dormezo.hyperon.studio.app.security

class ImportDomainConfigurationAccessCheck(private val profileCode: String) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) =
        service.AND(service.hasProfileReadRight(profileCode), service.hasStudioModificationRight())
}
