/*
 * Like the decision-table compare object, it returns only the any-parametrization read check.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CompareWithExtractFunctionsAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element =
        check.hasAnyParametrizationReadRight()
}
