/*
 * Signals that no bookmark has the given id, carrying BOOKMARK_NOT_FOUND, the id as argument and
 * the underlying cause.
 */
package pl.dormezo.hyperon.studio.adapter.bookmark

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class BookmarkNotFoundException(id: Int, cause: Throwable) :
    StudioException("Bookmark with id $id not found!", MessageCode.BOOKMARK_NOT_FOUND, id, cause = cause)
