/*
 * Builds an authorization element that joins three named rights with AND: system configuration
 * access, users read and users write.
 */
package pl.dormezo.hyperon.studio.app.security

internal object AuthorizationFacadeCheckUpdateUserAccess: Function1<AuthorizationService, AuthorizationService.Element> {
  override fun invoke(checker: AuthorizationService): AuthorizationService.Element =
      with(checker) { hasRight("SYSTEM_CONFIG_ACCESS") AND hasRight("SYSCONFIG_USERS_R") AND hasRight("SYSCONFIG_USERS_W") }
}
