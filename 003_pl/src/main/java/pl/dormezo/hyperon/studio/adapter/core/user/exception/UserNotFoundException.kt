/*
 * Studio error tagged USER_NOT_FOUND whose only parameter is the login or email that failed to
 * match.
 */
package pl.dormezo.hyperon.studio.adapter.core.user.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class UserNotFoundException : StudioException {
    constructor(login: String) : super(
        message = "User $login not found",
        messageCode = MessageCode.USER_NOT_FOUND,
        params = *arrayOf(login)
    )

    /**
     * Takes a caller's message instead of building "User <login> not found".
     */
    constructor(email: String, message: String) : super(
        message = message,
        messageCode = MessageCode.USER_NOT_FOUND,
        params = *arrayOf(email)
    )
}
