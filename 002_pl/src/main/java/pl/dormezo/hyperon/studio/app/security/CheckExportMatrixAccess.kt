/*
 * Delegates entirely to hasAnyParametrizationReadRight on the AuthorizationService passed to
 * invoke.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportMatrixAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasAnyParametrizationReadRight()
    }
}
