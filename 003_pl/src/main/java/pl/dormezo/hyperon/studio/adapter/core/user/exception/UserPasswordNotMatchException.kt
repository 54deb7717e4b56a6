/*
 * Studio error tagged USER_PASSWORD_NOT_MATCH that names the login in both its message and its
 * single parameter.
 */
package pl.dormezo.hyperon.studio.adapter.core.user.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class UserPasswordNotMatchException(login: String) : StudioException(
    message = "Password for user: '$login' not match",
    messageCode = MessageCode.USER_PASSWORD_NOT_MATCH,
    params = *arrayOf(login)
)
