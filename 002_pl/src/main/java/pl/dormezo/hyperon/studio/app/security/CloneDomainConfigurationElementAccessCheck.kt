/*
 * Joins profile read, studio modification and profile write checks with tag read and write checks
 * over the given element ids, all by AND.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CloneDomainConfigurationElementAccessCheck(
    private val profileCode: String,
    private val ids: Set<Int>
) : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(
        check: AuthorizationService
    ): AuthorizationService.Element = with(check) {
        check.hasProfileReadRight(profileCode) AND
            check.hasStudioModificationRight() AND
            check.hasProfileWriteRight(profileCode) AND
            // Because ids is a Set, duplicate ids are already collapsed before either tag check
            // receives them.
            check.hasDomainConfigurationElementsAccessTagReadRight(ids) AND
            check.hasDomainConfigurationElementsAccessTagWriteRight(ids)
    }
}
