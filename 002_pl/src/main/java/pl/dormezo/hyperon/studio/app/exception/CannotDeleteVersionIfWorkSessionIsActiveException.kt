/*
 * Blocks deleting a region version during an active work session. The message joins region and
 * version with a slash, so region R1 and version 3 read "R1/3", followed by the profile code.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class CannotDeleteVersionIfWorkSessionIsActiveException(regionCode: String, versionNumber: String,
                                                        profileCode: String) :
    StudioException(
    "Cannot delete version: $regionCode/$versionNumber profile: $profileCode if work session is active.",
    MessageCode.CANNOT_DELETE_VERSION_IF_WORK_SESSION_IS_ACTIVE
)
