/*
 * Error for a profile that is in use, carrying its code both in the message and as the
 * PROFILE_IN_USE argument.
 */
package pl.dormezo.hyperon.studio.adapter.profile

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class ProfileInUseException(code: String) : StudioException(
    "Profile $code is in use and cannot be updated", MessageCode.PROFILE_IN_USE,
    code
)
