/*
 * Builds the condition for creating a user from three named rights. "SYSTEM_CONFIG_ACCESS" and
 * "SYSCONFIG_USERS_R" are paired first, then "SYSCONFIG_USERS_W" is added; the studio modification
 * right is not part of it.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckCreateUserAccess : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.AND(
                authorizationService.hasRight("SYSTEM_CONFIG_ACCESS"),
                authorizationService.hasRight("SYSCONFIG_USERS_R")
            ),
            authorizationService.hasRight("SYSCONFIG_USERS_W")
        )
    }
}
