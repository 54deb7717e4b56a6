/*
 * Updating a profile requires SYSTEM_CONFIG_ACCESS together with the studio modification right,
 * with no check tied to a particular profile code.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckUpdateProfileAccess : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.hasRight("SYSTEM_CONFIG_ACCESS"),
                check.hasStudioModificationRight())
    }

}
