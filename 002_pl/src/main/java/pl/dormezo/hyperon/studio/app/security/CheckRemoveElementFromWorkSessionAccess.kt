/*
 * Uses the same rule as work session rejection: studio modification, plus either
 * SYSTEM_CONFIG_ACCESS or ownership checked by isOwner against the given userName.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckRemoveElementFromWorkSessionAccess(private val userName: String) : (AuthorizationService) -> AuthorizationService.Element {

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
