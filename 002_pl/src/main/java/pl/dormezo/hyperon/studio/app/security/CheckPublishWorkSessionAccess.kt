/*
 * Guards publishing a work session: studio modification, tag write access for that session's
 * elements and write rights on the given profile codes must all hold.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckPublishWorkSessionAccess(
    private val workSessionId: Int,
    private val profileCodes: Set<String>,
    private val userName: String
) : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.run {
            // The final OR lets SYSTEM_CONFIG_ACCESS stand in for being the owner named by
            // userName.
            AND(
                AND(
                    AND(
                        hasStudioModificationRight(),
                        hasWorkSessionElementsAccessTagWriteRight(workSessionId)
                    ),
                    hasProfilesWriteRight(profileCodes)
                ),
                OR(
                    hasRight("SYSTEM_CONFIG_ACCESS"),
                    isOwner(userName)
                )
            )
        }
    }
}
