/*
 * Names three operations: create, update and delete.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

enum class BookmarkSessionOperation {
    CREATE,
    UPDATE,
    DELETE
}
