/*
 * Wraps an AuthorizationFacade as a function that hands each string to its checkClearContextAccess
 * method.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal class ClearContextGrantCheck(
    private val receiver: AuthorizationFacade
) : (String) -> Unit {
    override operator fun invoke(value: String) = receiver.checkClearContextAccess(value)
}
