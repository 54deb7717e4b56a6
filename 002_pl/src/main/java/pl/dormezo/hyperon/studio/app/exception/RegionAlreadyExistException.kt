/*
 * Raised when a region code already exists, which becomes the single message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class RegionAlreadyExistException(regionCode: String) : StudioException(
    "Region $regionCode already exists.",
    MessageCode.REGION_ALREADY_EXISTS,
    arrayOf<Any>(regionCode)
)
