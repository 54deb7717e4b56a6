/*
 * Builds an authorization element from the studio modification right alone, with no profile or
 * parametrization check.
 */
package pl.dormezo.hyperon.studio.app.security

internal object AuthorizationFacadeCheckVerifyImportDomainDefinitionAccess: Function1<AuthorizationService, AuthorizationService.Element> {
  override fun invoke(checker: AuthorizationService): AuthorizationService.Element =
      checker.hasStudioModificationRight()
}
