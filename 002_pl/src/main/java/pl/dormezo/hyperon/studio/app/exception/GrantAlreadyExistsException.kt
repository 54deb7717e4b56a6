/*
 * Raised when a grant code is already taken, passing that code as the sole message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class GrantAlreadyExistsException(code: String) : StudioException(
    "Grant with code: $code already exists!",
    MessageCode.GRANT_ALREADY_EXISTS,
    arrayOf<Any>(code)
)
