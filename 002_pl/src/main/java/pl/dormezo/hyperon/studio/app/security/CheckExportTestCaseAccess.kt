/*
 * Delegates the check wholly to hasAnyParametrizationReadRight on the given AuthorizationService.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportTestCaseAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasAnyParametrizationReadRight()
    }
}
