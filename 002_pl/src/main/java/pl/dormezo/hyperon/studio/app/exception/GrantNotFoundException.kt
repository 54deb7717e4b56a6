/*
 * Raised when no grant has the given code, which becomes the single message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class GrantNotFoundException(code: String) : StudioException(
    "Grant with code: $code not found!",
    MessageCode.GRANT_NOT_FOUND,
    arrayOf<Any>(code)
)
