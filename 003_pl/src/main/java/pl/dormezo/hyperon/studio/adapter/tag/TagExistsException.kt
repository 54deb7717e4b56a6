/*
 * Error raised when a tag name is already taken, carrying the name as its message argument.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class TagExistsException(name: String) : StudioException(
    "Tag $name already exists.",
    MessageCode.TAG_ALREADY_EXISTS,
    arrayOf(name)
)
