/*
 * Updating functions combines any parametrization read right and the studio modification right,
 * then adds the functions access tag write right for the given ids.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal class CheckUpdateFunctionAccess(private val ids: Set<Int>) : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.AND(check.hasAnyParametrizationReadRight(),
                        check.hasStudioModificationRight()),
                check.hasFunctionsAccessTagWriteRight(ids))
    }

}
