/*
 * A stateless singleton that returns the any-parametrization read check as is, with no profile,
 * write or modification check.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CompareWithExtractDecisionTablesAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element =
        check.hasAnyParametrizationReadRight()
}
