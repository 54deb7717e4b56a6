/*
 * Raised for a tag that is still in use; name and usedPlaces go into the message and, in that
 * order, into the parameters.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class TagCannotBeDeletedException(name: String, usedPlaces: String) :
    StudioException("Tag: $name is used by: $usedPlaces", MessageCode.CANNOT_DELETE_TAG_IF_IS_USED, arrayOf(name, usedPlaces))
