/*
 * Builds the rule for updating the decision tables whose ids are passed in: parametrization read,
 * studio modification, and write on the access tags of those tables.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal class CheckUpdateDecisionTableAccess(private val ids: Set<Int>) : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.AND(check.hasAnyParametrizationReadRight(),
                        check.hasStudioModificationRight()),
                check.hasDecisionTablesAccessTagWriteRight(ids))
    }

}
