/*
 * Builds one Element from three hasRight checks on literal right names, nested through two AND
 * calls; as an object it holds no state and is shared by all callers.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckDeleteUserAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.AND(
                check.AND(
                        check.hasRight("SYSTEM_CONFIG_ACCESS"),
                        check.hasRight("SYSCONFIG_USERS_R")
                ),
                check.hasRight("SYSCONFIG_USERS_W"))
    }
}
