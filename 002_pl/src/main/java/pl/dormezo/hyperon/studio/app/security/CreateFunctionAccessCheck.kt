/*
 * Joins any-parametrization read and write with studio modification by AND, the same set as
 * decision-table creation.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CreateFunctionAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(
        check: AuthorizationService
    ): AuthorizationService.Element = with(check) {
        check.hasAnyParametrizationReadRight() AND
            check.hasAnyParametrizationWriteRight() AND
            check.hasStudioModificationRight()
    }
}
