/*
 * Builds the single decision-table access check from the service's any-parametrization read-right
 * element, returned unchanged.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckGetDecisionTableAccess : (AuthorizationService) -> Element {
    override fun invoke(service: AuthorizationService): Element = service.hasAnyParametrizationReadRight()
}
