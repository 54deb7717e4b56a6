/*
 * Basic system access is the single named right MPP_ACCESS, passed to hasRight as a string code.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckSystemAccess : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.hasRight("MPP_ACCESS")
    }

}
