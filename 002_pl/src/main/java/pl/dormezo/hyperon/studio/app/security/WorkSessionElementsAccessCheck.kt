/*
 * Builds the same service.OR of SYSTEM_CONFIG_ACCESS and isOwner for the stored username as
 * WorkSessionAccessCheck.
 */
package pl.dormezo.hyperon.studio.app.security

class WorkSessionElementsAccessCheck(private val username: String) :
    (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(service: AuthorizationService) =
        service.OR(service.hasRight("SYSTEM_CONFIG_ACCESS"), service.isOwner(username))
}
