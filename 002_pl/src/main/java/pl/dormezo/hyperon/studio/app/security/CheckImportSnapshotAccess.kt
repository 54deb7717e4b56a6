/*
 * Allows snapshot import only when both the PAR_W right and the studio modification right hold,
 * joined by a single AND.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckImportSnapshotAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.run {
            AND(
                hasRight("PAR_W"),
                hasStudioModificationRight()
            )
        }
    }
}
