/*
 * Returns a rule Element, without evaluating it, for restoring a historical function: any
 * parametrization read right and write right, nested in AND calls with the studio modification
 * right.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckRestoreHistoricalFunctionAccess : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.AND(check.hasAnyParametrizationReadRight(),
                        check.hasAnyParametrizationWriteRight()),
                check.hasStudioModificationRight())
    }

}
