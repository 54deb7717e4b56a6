/*
 * Forwards each string to the facade's checkCreateContextTypeAccess and holds no state beyond that
 * receiver.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal class CreateContextTypeGrantCheck(
    private val receiver: AuthorizationFacade
) : (String) -> Unit {
    override operator fun invoke(value: String) = receiver.checkCreateContextTypeAccess(value)
}
