/*
 * Updating an external source uses the decision-table access tag write check on the given ids, so
 * it builds the same rule as the matrix and decision table updates.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal class CheckUpdateExternalSourceAccess(private val ids: Set<Int>) : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.AND(check.hasAnyParametrizationReadRight(),
                        check.hasStudioModificationRight()),
                check.hasDecisionTablesAccessTagWriteRight(ids))
    }

}
