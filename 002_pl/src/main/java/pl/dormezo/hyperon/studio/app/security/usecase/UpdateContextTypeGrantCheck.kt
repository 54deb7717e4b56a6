/*
 * Wraps the authorization facade as a function of a context type string and passes each call
 * straight to the facade's context-type update check.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal class UpdateContextTypeGrantCheck(
    private val facade: AuthorizationFacade
) : (String) -> Unit {
    override fun invoke(contextType: String) {
        facade.checkUpdateContextTypeAccess(contextType)
    }
}
