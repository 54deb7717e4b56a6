/*
 * Builds the rule for updating domain configuration elements of one profile, limited to the
 * element ids given at construction.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

// PROFILE_READ/PROFILE_WRITE - w zaleznosci od profilu dla ktorego
// zapisywane sa elementy.
internal class CheckUpdateDomainConfigurationElementAccess(
        private val profileCode: String,
        private val ids: Set<Int>)
    : (AuthorizationService) -> Element {

    /**
     * Four nested AND calls chain five checks: profile read, studio modification, profile write,
     * then tag read and tag write on the same ids; this expression matches the element header
     * check exactly.
     */
    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.AND(
                        check.AND(
                                check.AND(check.hasProfileReadRight(profileCode),
                                        check.hasStudioModificationRight()),
                                check.hasProfileWriteRight(profileCode)),
                        check.hasDomainConfigurationElementsAccessTagReadRight(ids)),
                check.hasDomainConfigurationElementsAccessTagWriteRight(ids))
    }

}
