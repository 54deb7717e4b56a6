/*
 * Hands the given context type to the authorization facade's delete-access check and returns
 * nothing, so any refusal or failure comes from that call.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal class DeleteContextTypeGrantCheck(
    private val authorizationFacade: AuthorizationFacade,
) : (String) -> Unit {
    override fun invoke(contextType: String) {
        authorizationFacade.checkDeleteContextTypeAccess(contextType)
    }
}
