/*
 * Builds the condition for deleting the decision tables whose ids are given at construction. The
 * any-parametrization read right and the studio modification right are paired first, then combined
 * with the decision-tables access tag write right over those ids.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckDeleteDecisionTablesAccess(
    private val ids: Set<Int>
) : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.AND(
                authorizationService.hasAnyParametrizationReadRight(),
                authorizationService.hasStudioModificationRight(),
            ),
            authorizationService.hasDecisionTablesAccessTagWriteRight(ids),
        )
    }
}
