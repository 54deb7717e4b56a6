/*
 * Mirrors the roles import check for users: SYSTEM_CONFIG_ACCESS, SYSCONFIG_USERS_R and
 * SYSCONFIG_USERS_W must all hold, joined by nested AND calls.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckImportUsersAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.run {
            AND(
                AND(
                    hasRight("SYSTEM_CONFIG_ACCESS"),
                    hasRight("SYSCONFIG_USERS_R")
                ),
                hasRight("SYSCONFIG_USERS_W")
            )
        }
    }
}
