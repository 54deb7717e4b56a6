/*
 * Passes the caller's AuthorizationService straight to hasAnyParametrizationReadRight and returns
 * that element as the whole check.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportDecisionTablesAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasAnyParametrizationReadRight()
    }
}
