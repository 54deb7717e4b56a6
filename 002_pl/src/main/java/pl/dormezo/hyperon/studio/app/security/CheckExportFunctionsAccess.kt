/*
 * Delegates the whole check to hasAnyParametrizationReadRight on the service the caller supplies.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportFunctionsAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasAnyParametrizationReadRight()
    }
}
