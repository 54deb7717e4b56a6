/*
 * Studio error for a duplicate user, tagged USER_ALREADY_EXISTS, carrying the given message and
 * its parameters spread into params.
 */
package pl.dormezo.hyperon.studio.adapter.core.user.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class UserAlreadyExistsException(message: String, vararg parameters: Any) : StudioException(
    message = message,
    messageCode = MessageCode.USER_ALREADY_EXISTS,
    params = *parameters
)
