/*
 * Builds an authorization element that joins with AND parametrization read, read and write on one
 * profile, and studio modification.
 */
package pl.dormezo.hyperon.studio.app.security

/**
 * The profile code is fixed when the instance is built, so one instance always checks the same
 * profile.
 */
internal class AuthorizationFacadeCheckUpdateVersionAccess(private val profileCode: String): Function1<AuthorizationService, AuthorizationService.Element> {
  override fun invoke(checker: AuthorizationService): AuthorizationService.Element =
      with(checker) {
        hasAnyParametrizationReadRight() AND
            hasProfileReadRight(profileCode) AND
            hasProfileWriteRight(profileCode) AND
            hasStudioModificationRight()
      }
}
