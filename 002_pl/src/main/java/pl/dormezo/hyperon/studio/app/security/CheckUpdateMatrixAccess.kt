/*
 * Updating matrices requires parametrization read and studio modification rights plus write on the
 * decision-table access tags of the given ids, the same tag check used for decision tables.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal class CheckUpdateMatrixAccess(private val ids: Set<Int>) : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.AND(check.hasAnyParametrizationReadRight(),
                        check.hasStudioModificationRight()),
                check.hasDecisionTablesAccessTagWriteRight(ids))
    }

}
