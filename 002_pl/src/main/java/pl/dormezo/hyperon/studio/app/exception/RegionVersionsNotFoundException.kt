/*
 * Reports requested versions not found in a region of a profile; the parameters follow the message
 * order: the version set, then region code, then profile code.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class RegionVersionsNotFoundException(regionCode: String, profileCode: String, versions: Set<String>) : StudioException(
    "Versions: $versions in region: $regionCode for profile: $profileCode not found!",
    MessageCode.REGION_VERSIONS_NOT_FOUND,
    arrayOf<Any>(versions, regionCode, profileCode)
)
