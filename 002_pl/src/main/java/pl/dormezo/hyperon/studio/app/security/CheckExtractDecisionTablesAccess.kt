/*
 * Returns the element from hasAnyParametrizationReadRight as the complete check, with nothing
 * combined on top.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExtractDecisionTablesAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasAnyParametrizationReadRight()
    }
}
