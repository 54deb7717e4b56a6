/*
 * Builds the rule for updating a region within the profile whose code is passed to the
 * constructor.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

// PROFILE_READ/PROFILE_WRITE - w zaleznosci od profilu dla ktorego
// zapisywane sa elementy.
internal class CheckUpdateRegionAccess(private val profileCode: String) : (AuthorizationService) -> Element {

    /**
     * Checks nest from the inside out: any parametrization read, profile read, profile write, and
     * last the studio modification right, each added by one more AND.
     */
    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.AND(
                        check.AND(check.hasAnyParametrizationReadRight(),
                                check.hasProfileReadRight(profileCode)),
                        check.hasProfileWriteRight(profileCode)),
                check.hasStudioModificationRight())
    }

}
