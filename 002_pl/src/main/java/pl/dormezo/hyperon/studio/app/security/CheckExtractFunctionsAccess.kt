/*
 * Delegates the whole check to hasAnyParametrizationReadRight on the service passed in.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExtractFunctionsAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasAnyParametrizationReadRight()
    }
}
