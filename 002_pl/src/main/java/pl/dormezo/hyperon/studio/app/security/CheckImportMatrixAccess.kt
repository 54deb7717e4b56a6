/*
 * Requires parametrization read, studio modification and the decision-tables access tag write
 * right for the given ids, all combined through nested AND calls on the passed service.
 */
package pl.dormezo.hyperon.studio.app.security

/**
 * Each instance keeps one fixed id set that it hands to the tag write check.
 */
internal class CheckImportMatrixAccess(private val ids: Set<Int>) : (AuthorizationService) -> AuthorizationService.Element {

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
