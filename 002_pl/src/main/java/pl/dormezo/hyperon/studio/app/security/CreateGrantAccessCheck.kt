/*
 * Joins the SYSTEM_CONFIG_ACCESS right with studio modification by AND; no profile or
 * parametrization right is checked.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CreateGrantAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element = with(check) {
        check.hasRight("SYSTEM_CONFIG_ACCESS") AND
            check.hasStudioModificationRight()
    }
}
