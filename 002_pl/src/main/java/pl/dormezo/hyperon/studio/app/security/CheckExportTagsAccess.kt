/*
 * Returns the any-parametrization-read element as the whole check for the supplied service.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportTagsAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {

        return check.hasAnyParametrizationReadRight()

    }
}
