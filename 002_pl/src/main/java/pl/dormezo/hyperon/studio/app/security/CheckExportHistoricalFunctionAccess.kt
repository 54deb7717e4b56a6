/*
 * Hands back the any-parametrization-read element as the complete check, built fresh on each
 * invoke call.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportHistoricalFunctionAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.hasAnyParametrizationReadRight()
    }

}
