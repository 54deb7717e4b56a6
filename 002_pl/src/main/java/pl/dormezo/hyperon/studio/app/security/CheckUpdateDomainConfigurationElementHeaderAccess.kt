/*
 * Builds the rule for updating domain configuration element headers of one profile and the given
 * element ids.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

// PROFILE_READ/PROFILE_WRITE - w zaleznosci od profilu dla ktorego
// zapisywane sa elementy.
internal class CheckUpdateDomainConfigurationElementHeaderAccess(
        private val profileCode: String,
        private val ids: Set<Int>)
    : (AuthorizationService) -> Element {

    /**
     * The expression is the same five-check chain as the element update check, held in a separate
     * class, so a change to one is not reflected in the other.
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
