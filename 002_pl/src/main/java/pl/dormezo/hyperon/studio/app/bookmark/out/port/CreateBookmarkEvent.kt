package pl.dormezo.hyperon.studio.app.bookmark.out.port

import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkType
import pl.dormezo.hyperon.studio.app.bookmark.dto.CreateBookmarkCommand
import pl.dormezo.hyperon.studio.app.bookmark.dto.DecisionTableFilter
import pl.dormezo.hyperon.studio.app.bookmark.dto.DecisionTableListFilter
import pl.dormezo.hyperon.studio.app.bookmark.dto.DomainFilter
import pl.dormezo.hyperon.studio.app.bookmark.dto.FunctionFilter
import pl.dormezo.hyperon.studio.app.bookmark.dto.FunctionListFilter
import pl.dormezo.hyperon.studio.app.bookmark.dto.WorkSessionListFilter

/**
 * Domain event for creating a bookmark.
 *
 * This event is created by the application layer and passed to the out port.
 *
 * @property profileCode profile code for bookmark
 * @property name name of the bookmark
 * @property type type of bookmark
 * @property description optional description
 * @property owner user login who owns the bookmark
 * @property domainFilter filter for domain bookmark
 * @property decisionTableFilter filter for decision table bookmark
 * @property functionFilter filter for function bookmark
 * @property functionListFilter filter for function list bookmark
 * @property sessionListFilter filter for work session list bookmark
 * @property decisionTableListFilter filter for decision table list bookmark
 */
class CreateBookmarkEvent(
    val profileCode: String?,
    val name: String,
    val type: BookmarkType,
    val description: String?,
    val owner: String,
    val domainFilter: DomainFilter?,
    val decisionTableFilter: DecisionTableFilter?,
    val functionFilter: FunctionFilter?,
    val functionListFilter: FunctionListFilter?,
    val sessionListFilter: WorkSessionListFilter?,
    val decisionTableListFilter: DecisionTableListFilter?
) {
    /**
     * The factory copies every field from the command unchanged except owner, which comes only
     * from userLogin, so the command cannot choose the owner. Filters are passed through as they
     * are, nulls included; nothing here checks that the filter matching type is the one set.
     * Unlike DeleteBookmarkEvent this is not a data class, so two events with equal fields are not
     * equal.
     */
    companion object {
        /**
         * Factory method to create a CreateBookmarkEvent from a CreateBookmarkCommand.
         *
         * @param input the command containing bookmark details
         * @param userLogin the login of the current user
         * @return CreateBookmarkEvent instance
         */
        fun from(input: CreateBookmarkCommand, userLogin: String): CreateBookmarkEvent =
            CreateBookmarkEvent(
                profileCode = input.profileCode,
                name = input.name,
                type = input.type,
                description = input.description,
                owner = userLogin,
                domainFilter = input.domainFilter,
                decisionTableFilter = input.decisionTableFilter,
                functionFilter = input.functionFilter,
                functionListFilter = input.functionListFilter,
                sessionListFilter = input.sessionListFilter,
                decisionTableListFilter = input.decisionTableListFilter
            )
    }
}
