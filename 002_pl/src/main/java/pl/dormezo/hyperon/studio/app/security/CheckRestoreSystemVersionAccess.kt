/*
 * Builds the rule for restoring a system version from any parametrization read right AND the read
 * right of the profile whose code is given at construction.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal class CheckRestoreSystemVersionAccess(private val profileCode: String) : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.hasAnyParametrizationReadRight(),
                check.hasProfileReadRight(profileCode))
    }

}
