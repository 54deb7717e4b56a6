/*
 * Updating grants requires the SYSTEM_CONFIG_ACCESS right AND the studio modification right; the
 * profile update check builds the identical rule.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckUpdateGrantAccess : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.hasRight("SYSTEM_CONFIG_ACCESS"),
                check.hasStudioModificationRight())
    }

}
