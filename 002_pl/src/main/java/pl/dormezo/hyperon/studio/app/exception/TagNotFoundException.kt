/*
 * Not-found error for a tag, with the tag name as its only parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class TagNotFoundException(name: String) :
	StudioResourceNotFoundException("Tag: $name not found!", MessageCode.TAG_NOT_FOUND, arrayOf(name))
