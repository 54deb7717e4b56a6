/*
 * Returns the service's any-parametrization-read element unchanged, with no further check layered
 * on top.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportDecisionTableAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasAnyParametrizationReadRight()
    }
}
