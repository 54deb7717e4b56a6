/*
 * A singleton joining any-parametrization read and write with studio modification by AND; it takes
 * no profile code.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CreateDecisionTableAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(
        check: AuthorizationService
    ): AuthorizationService.Element = with(check) {
        check.hasAnyParametrizationReadRight() AND
            check.hasAnyParametrizationWriteRight() AND
            check.hasStudioModificationRight()
    }
}
