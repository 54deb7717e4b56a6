/*
 * Builds an authorization element that joins any parametrization read right and the studio
 * modification right with AND.
 */
package pl.dormezo.hyperon.studio.app.security

internal object AuthorizationFacadeCheckValidateFunctionAccess: Function1<AuthorizationService, AuthorizationService.Element> {
  override fun invoke(checker: AuthorizationService): AuthorizationService.Element =
      with(checker) { hasAnyParametrizationReadRight() AND hasStudioModificationRight() }
}
