/*
 * Updating a domain type needs any parametrization write right AND the studio modification right;
 * no parametrization read right is requested.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckUpdateDomainTypeAccess : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.hasAnyParametrizationWriteRight(),
                check.hasStudioModificationRight())
    }

}
