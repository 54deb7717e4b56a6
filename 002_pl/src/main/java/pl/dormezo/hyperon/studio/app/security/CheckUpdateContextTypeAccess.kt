/*
 * Builds the rule for updating a context type in one profile, whose code is fixed when the check
 * object is created.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

// PROFILE_READ/PROFILE_WRITE - w zaleznosci od profilu dla ktorego
// zapisywane sa elementy.
internal class CheckUpdateContextTypeAccess(private val profileCode: String) : (AuthorizationService) -> Element {

    /**
     * Profile read and profile write for that code are grouped first, then joined with the studio
     * modification right, so all three checks appear in the rule.
     */
    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.AND(check.hasProfileReadRight(profileCode),
                        check.hasProfileWriteRight(profileCode)),
                check.hasStudioModificationRight())
    }

}
