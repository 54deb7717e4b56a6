/*
 * Opening decision tables demands parametrization read, studio modification and the
 * decision-tables access tag write right for the given ids, so opening needs write access rather
 * than read alone.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckOpenDecisionTableAccess(private val ids: Set<Int>) : (AuthorizationService) -> AuthorizationService.Element {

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
