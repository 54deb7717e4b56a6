/*
 * Blocks deleting a region of a profile during an active work session; both the region and profile
 * codes are interpolated into the message text.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class CannotDeleteRegionIfWorkSessionIsActiveException(regionCode: String, profileCode: String) :
    StudioException(
    "Cannot delete region: $regionCode profile: $profileCode if work session is active.",
    MessageCode.CANNOT_DELETE_REGION_IF_WORK_SESSION_IS_ACTIVE
)
