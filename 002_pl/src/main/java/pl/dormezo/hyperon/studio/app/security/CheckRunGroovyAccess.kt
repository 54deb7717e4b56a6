/*
 * Running Groovy has the same single requirement as running test cases: any parametrization read
 * right.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckRunGroovyAccess : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.hasAnyParametrizationReadRight()
    }

}
