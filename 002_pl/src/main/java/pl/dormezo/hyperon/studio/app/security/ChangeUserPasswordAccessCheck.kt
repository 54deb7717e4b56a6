/*
 * A stateless singleton whose element joins SYSTEM_CONFIG_ACCESS, SYSCONFIG_USERS_R and
 * SYSCONFIG_USERS_W by AND, with no profile or studio modification check.
 */
package pl.dormezo.hyperon.studio.app.security

internal object ChangeUserPasswordAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element = with(check) {
        check.hasRight("SYSTEM_CONFIG_ACCESS") AND
            check.hasRight("SYSCONFIG_USERS_R") AND
            check.hasRight("SYSCONFIG_USERS_W")
    }
}
