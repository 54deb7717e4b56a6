/*
 * Joins any-parametrization write with studio modification by AND and, unlike function creation,
 * asks for no read right.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CreateDomainTypeAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element = with(check) {
        check.hasAnyParametrizationWriteRight() AND
            check.hasStudioModificationRight()
    }
}
