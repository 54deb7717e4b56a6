/*
 * Builds an authorization element that needs the studio modification right together with either
 * system configuration access or ownership by the given user.
 */
package pl.dormezo.hyperon.studio.app.security

internal class AuthorizationFacadeCheckVerifyWorkSessionCohesionAccess(private val userName: String): Function1<AuthorizationService, AuthorizationService.Element> {
  /**
   * The parentheses group the OR first, so the modification right is needed in both branches.
   */
  override fun invoke(checker: AuthorizationService): AuthorizationService.Element =
      with(checker) { hasStudioModificationRight() AND (hasRight("SYSTEM_CONFIG_ACCESS") OR isOwner(userName)) }
}
