/*
 * Builds the single-function access check by returning the service's any-parametrization
 * read-right element unchanged.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckGetFunctionAccess : (AuthorizationService) -> Element {
    override fun invoke(service: AuthorizationService): Element = service.hasAnyParametrizationReadRight()
}
