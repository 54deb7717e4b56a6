/*
 * Builds an authorization element that joins any parametrization read right, the PAR_W right and
 * the studio modification right with AND.
 */
package pl.dormezo.hyperon.studio.app.security

internal object AuthorizationFacadeCheckUpdateTagAccess: Function1<AuthorizationService, AuthorizationService.Element> {
  override fun invoke(checker: AuthorizationService): AuthorizationService.Element =
      with(checker) { hasAnyParametrizationReadRight() AND hasRight("PAR_W") AND hasStudioModificationRight() }
}
