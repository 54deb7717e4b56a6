/*
 * Builds the historical external-source access check by joining the parametrization read right
 * with an access-tag check through AND.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

/**
 * The wrapped ids go to the decision-table access-tag check, not to an external-source check.
 */
@JvmInline
internal value class CheckGetHistoricalExternalSourceAccess(private val ids: Set<Int>) : (AuthorizationService) -> Element {
    override fun invoke(service: AuthorizationService): Element =
        service.AND(
            service.hasAnyParametrizationReadRight(),
            service.hasDecisionTablesAccessTagReadRight(ids)
        )
}
