/*
 * Input for creating a bookmark. Only name and type are required. Profile code, description and
 * all six filters may be null, and there is no id or owner.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

class CreateBookmarkCommand(
    val profileCode: String?,
    val name: String,
    val type: BookmarkType,
    val description: String?,
    val domainFilter: DomainFilter?,
    val decisionTableFilter: DecisionTableFilter?,
    val functionFilter: FunctionFilter?,
    val functionListFilter: FunctionListFilter?,
    val sessionListFilter: WorkSessionListFilter?,
    val decisionTableListFilter: DecisionTableListFilter?,
)
