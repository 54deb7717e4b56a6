/*
 * Restoring a historical decision table uses the same three rights as function import:
 * parametrization read and write, plus studio modification, joined by nested AND calls.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckRestoreHistoricalDecisionTableAccess : (AuthorizationService) -> AuthorizationService.Element {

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
