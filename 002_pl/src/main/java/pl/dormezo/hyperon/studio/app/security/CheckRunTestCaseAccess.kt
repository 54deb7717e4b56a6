/*
 * Running a test case needs only any parametrization read right, returned as the rule without any
 * AND wrapping.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckRunTestCaseAccess : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.hasAnyParametrizationReadRight()
    }

}
