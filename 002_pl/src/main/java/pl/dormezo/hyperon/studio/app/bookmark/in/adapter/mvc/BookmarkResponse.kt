/*
 * Carries one bookmark back to the client. It holds the bookmark's name, type and description,
 * plus each of the six optional filters, which is null when not set.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkType

class BookmarkResponse(
    val id: Int?,
    val name: String,
    val type: BookmarkType,
    val description: String?,
    val domainFilter: DomainFilter?,
    val decisionTableFilter: DecisionTableFilter?,
    val functionFilter: FunctionFilter?,
    val functionListFilter: FunctionListFilter?,
    val sessionListFilter: WorkSessionListFilter?,
    val decisionTableListFilter: DecisionTableListFilter?,
) {
}
