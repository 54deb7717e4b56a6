/*
 * Builds an authorization element that joins read rights on the given profile and the studio
 * modification right with AND; each instance checks one profile.
 */
package pl.dormezo.hyperon.studio.app.security

internal class AuthorizationFacadeCheckVerifyImportDomainConfigurationAccess(private val profileCode: String): Function1<AuthorizationService, AuthorizationService.Element> {
  override fun invoke(checker: AuthorizationService): AuthorizationService.Element =
      with(checker) { hasProfileReadRight(profileCode) AND hasStudioModificationRight() }
}
