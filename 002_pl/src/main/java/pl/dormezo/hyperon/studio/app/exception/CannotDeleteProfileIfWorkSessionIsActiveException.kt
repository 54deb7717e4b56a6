/*
 * Blocks deleting a profile while a work session is active, with the profile code as the single
 * message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class CannotDeleteProfileIfWorkSessionIsActiveException(code: String) :
    StudioException(
    "Cannot delete profile: $code if work session is active!",
    MessageCode.CANNOT_DELETE_PROFILE_ACTIVE_WORK_SESSION,
    params = arrayOf(code)
)
