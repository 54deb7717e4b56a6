/*
 * Authorization failure for a set of tags, which are joined once for the message and again for the
 * single parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class UnauthorizedTagsUsageException(tags: Set<String>) : StudioException(
	"User is not authorized to use tags: ${formatTags(tags)}!",
	MessageCode.UNAUTHORIZED_TAGS_USAGE,
	arrayOf(formatTags(tags))
) {

	companion object {

		/**
		 * Joins in set iteration order with a comma and space, e.g. tags a and b give "a, b"; an
		 * empty set gives an empty string.
		 */
		private fun formatTags(tags: Set<String>) = tags.joinToString(", ")
	}
}
