/*
 * Uses the single any-parametrization-read element as its check, with no profile or modification
 * right involved.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportHistoricalMatrixAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasAnyParametrizationReadRight()
    }

}
