/*
 * Enumerates six bookmark kinds: three single elements and three lists.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

enum class BookmarkType {
    DECISION_TABLE,
    DECISION_TABLE_LIST,
    FUNCTION,
    FUNCTION_LIST,
    DOMAIN,
    WORK_SESSION_LIST,
}
