/*
 * A work-session list filter for bookmarks. It covers session id, status, description, element
 * code, element types, operations, user name, and start and end date ranges. Every field defaults
 * to null or an empty list, so WorkSessionListFilter() is a filter with nothing set. The stored
 * names are read through two forwarding getters and accepted by the companion invoke, which fill
 * the same fields the constructor does.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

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
) {
    /**
     * Forwarding getter; it always equals id.
     */
    val sessionId: Int? get() = id
    /**
     * Forwarding getter; it always equals elementCode.
     */
    val parameterCode: String? get() = elementCode

    /**
     * The stored bookmark filter calls the session id sessionId and the element code
     * parameterCode.
     */
    companion object {
        /**
         * All eleven arguments are required here. Only sessionId and parameterCode are renamed, to
         * id and elementCode; the other nine pass straight through to fields of the same name.
         */
        operator fun invoke(
            sessionId: Int?,
            status: String?,
            description: String?,
            parameterCode: String?,
            elementTypes: List<BookmarkElementType>,
            operations: List<BookmarkSessionOperation>,
            userName: String?,
            startDateFrom: LocalDateTime?,
            startDateTo: LocalDateTime?,
            endDateFrom: LocalDateTime?,
            endDateTo: LocalDateTime?,
        ) = WorkSessionListFilter(
            id = sessionId,
            status = status,
            description = description,
            elementCode = parameterCode,
            elementTypes = elementTypes,
            operations = operations,
            userName = userName,
            startDateFrom = startDateFrom,
            startDateTo = startDateTo,
            endDateFrom = endDateFrom,
            endDateTo = endDateTo,
        )
    }
}
