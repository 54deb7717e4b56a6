/*
 * Searching a matrix needs only any parametrization read right; no modification or access tag
 * checks are added.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckSearchMatrixAccess : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.hasAnyParametrizationReadRight()
    }

}
