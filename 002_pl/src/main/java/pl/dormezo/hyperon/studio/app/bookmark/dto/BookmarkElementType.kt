/*
 * Enumerates three element kinds: decision table, function and domain.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

enum class BookmarkElementType {
    DECISION_TABLE,
    FUNCTION,
    DOMAIN,
}
