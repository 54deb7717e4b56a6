/*
 * Guards tag import by joining parametrization read, the PAR_W right and studio modification in
 * nested AND calls, so unlike snapshot import it also demands read rights.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckImportTagsAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.run {
            AND(
                AND(
                    hasAnyParametrizationReadRight(),
                    hasRight("PAR_W")
                ),
                hasStudioModificationRight()
            )
        }
    }
}
