/*
 * Renaming decision tables demands parametrization read, studio modification and the
 * decision-tables access tag write right for the passed ids, joined by nested AND calls.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckRenameDecisionTableAccess(private val ids: Set<Int>) : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.run {
            AND(
                AND(
                    hasAnyParametrizationReadRight(),
                    hasStudioModificationRight()
                ),
                hasDecisionTablesAccessTagWriteRight(ids)
            )
        }
    }
}
