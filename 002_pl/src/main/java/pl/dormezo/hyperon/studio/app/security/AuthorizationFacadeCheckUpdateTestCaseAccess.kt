/*
 * Builds an authorization element from one check: any parametrization read right, with no write or
 * modification right asked.
 */
package pl.dormezo.hyperon.studio.app.security

internal object AuthorizationFacadeCheckUpdateTestCaseAccess: Function1<AuthorizationService, AuthorizationService.Element> {
  override fun invoke(checker: AuthorizationService): AuthorizationService.Element =
      checker.hasAnyParametrizationReadRight()
}
