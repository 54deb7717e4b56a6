/*
 * Returns the element from hasAnyParametrizationReadRight alone; this stateless object combines
 * nothing else with it.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportHistoricalDecisionTableAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasAnyParametrizationReadRight()
    }
}
