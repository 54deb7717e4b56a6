/*
 * Builds the condition for deleting domain configuration elements of one profile as a left-nested
 * chain of four AND calls over five rights, using the profile code and element ids given at
 * construction.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckDeleteDomainConfigurationElementAccess(
    private val profileCode: String,
    private val ids: Set<Int>
) : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        // Nesting from the inside: profile read with studio modification, then profile write, then
        // the access tag read right over ids, then the access tag write right over the same ids;
        // both fields are reused unchanged at each level.
        return authorizationService.AND(
            authorizationService.AND(
                authorizationService.AND(
                    authorizationService.AND(
                        authorizationService.hasProfileReadRight(profileCode),
                        authorizationService.hasStudioModificationRight(),
                    ),
                    authorizationService.hasProfileWriteRight(profileCode),
                ),
                authorizationService.hasDomainConfigurationElementsAccessTagReadRight(ids)
            ),
            authorizationService.hasDomainConfigurationElementsAccessTagWriteRight(ids),
        )
    }
}
