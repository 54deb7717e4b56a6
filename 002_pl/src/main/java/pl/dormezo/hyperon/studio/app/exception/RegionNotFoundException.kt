/*
 * Reports a region missing from a profile, with the parameters ordered region code, then profile
 * code.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class RegionNotFoundException(regionCode: String, profileCode: String) : StudioException(
    "Region: $regionCode in profile: $profileCode not found!",
    MessageCode.REGION_NOT_FOUND,
    arrayOf<Any>(regionCode, profileCode)
)
