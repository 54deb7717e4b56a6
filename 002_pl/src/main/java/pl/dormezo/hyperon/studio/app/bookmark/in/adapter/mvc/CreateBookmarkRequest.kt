/*
 * Carries the body of a create-bookmark call: a required name and type, an optional description,
 * and up to six optional filters in this package's filter types.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

import javax.validation.constraints.NotBlank
import javax.validation.constraints.NotNull
import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkType

data class CreateBookmarkRequest(@field:NotBlank val name: String?,
                                 @field:NotNull val type: BookmarkType?,
                                 val description: String?,
                                 val domainFilter: DomainFilter?,
                                 val decisionTableFilter: DecisionTableFilter?,
                                 val functionFilter: FunctionFilter?,
                                 val functionListFilter: FunctionListFilter?,
                                 val sessionListFilter: WorkSessionListFilter?,
                                 val decisionTableListFilter: DecisionTableListFilter?)
