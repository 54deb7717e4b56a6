/*
 * Request form of the work-session list filter. Every field is optional, and lists default to
 * empty. Element types and operations reuse the bookmark dto types. Unlike the dto version, it
 * offers no sessionId or parameterCode names.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkElementType
import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkSessionOperation

data class WorkSessionListFilter(
    val id: Int? = null,
    val status: String? = null,
    val description: String? = null,
    val elementCode: String? = null,
    val elementTypes: List<BookmarkElementType> = emptyList(),
    val operations: List<BookmarkSessionOperation> = emptyList(),
    val userName: String? = null,
    val startDateFrom: LocalDateTime? = null,
    val startDateTo: LocalDateTime? = null,
    val endDateFrom: LocalDateTime? = null,
    val endDateTo: LocalDateTime? = null,
)
