/*
 * Running a test case package uses the single requirement of any parametrization read right, with
 * no extra checks.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckRunTestCasePackageAccess : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.hasAnyParametrizationReadRight()
    }

}
