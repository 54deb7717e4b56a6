/*
 * Holds a bookmark's id, type, name and owner id. The description and all six filter fields are
 * optional and default to null.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

data class BookmarkResult(
    val id: Int,
    val type: BookmarkType,
    val name: String,
    val description: String? = null,
    val ownerId: Int,
    val domainFilter: DomainFilter? = null,
    val decisionTableFilter: DecisionTableFilter? = null,
    val functionFilter: FunctionFilter? = null,
    val functionListFilter: FunctionListFilter? = null,
    val sessionListFilter: WorkSessionListFilter? = null,
    val decisionTableListFilter: DecisionTableListFilter? = null,
)
