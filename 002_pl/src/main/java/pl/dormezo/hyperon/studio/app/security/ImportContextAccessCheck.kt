/*
 * Builds an authorization element for one profile code by nesting service.AND calls over that
 * profile's read and write rights and the studio modification right.
 */
package pl.dormezo.hyperon.studio.app.security

class ImportContextAccessCheck(private val profileCode: String) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) =
        service.AND(
            service.AND(
                service.hasProfileReadRight(profileCode),
                service.hasProfileWriteRight(profileCode)
            ),
            service.hasStudioModificationRight()
        )
}
