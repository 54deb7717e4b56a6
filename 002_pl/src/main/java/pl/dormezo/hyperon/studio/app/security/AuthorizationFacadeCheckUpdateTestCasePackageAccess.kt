/*
 * Builds an authorization element that asks the checker only for any parametrization read right,
 * with no further conditions.
 */
package pl.dormezo.hyperon.studio.app.security

internal object AuthorizationFacadeCheckUpdateTestCasePackageAccess: Function1<AuthorizationService, AuthorizationService.Element> {
  override fun invoke(checker: AuthorizationService): AuthorizationService.Element =
      checker.hasAnyParametrizationReadRight()
}
