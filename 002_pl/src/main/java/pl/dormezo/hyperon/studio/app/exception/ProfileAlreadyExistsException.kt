/*
 * Raised when a profile code is already in use, passing that code as the only parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class ProfileAlreadyExistsException(code: String) : StudioException(
    "Profile with code: $code already exists!",
    MessageCode.PROFILE_ALREADY_EXISTS,
    arrayOf<Any>(code)
)
