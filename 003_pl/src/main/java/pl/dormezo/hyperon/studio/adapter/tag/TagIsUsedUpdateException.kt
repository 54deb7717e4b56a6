/*
 * Error for an update refused because the tag is in use, passing the tag name as the only message
 * argument.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class TagIsUsedUpdateException(name: String) : StudioException(
    "Cannot update tag $name because is used.",
    MessageCode.CANNOT_UPDATE_TAG_IF_IS_USED,
    arrayOf(name))
