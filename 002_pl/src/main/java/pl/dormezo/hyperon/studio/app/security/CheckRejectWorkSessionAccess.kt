/*
 * Allows rejecting a work session only with studio modification plus either SYSTEM_CONFIG_ACCESS
 * or a passing isOwner check for the given userName.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckRejectWorkSessionAccess(private val userName: String) : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.run {
            AND(
                hasStudioModificationRight(),
                OR(
                    hasRight("SYSTEM_CONFIG_ACCESS"),
                    isOwner(userName)
                )
            )
        }
    }
}
