/*
 * Builds the permission check for importing functions by joining the parametrization read right,
 * the parametrization write right and the studio modification right with nested two-argument AND
 * calls.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckImportFunctionsAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.run {
            AND(
                AND(
                    hasAnyParametrizationReadRight(),
                    hasAnyParametrizationWriteRight()
                ),
                hasStudioModificationRight()
            )
        }
    }
}
