/*
 * Converts bookmark results from the application layer into the list response returned by the MVC
 * adapter. Each result becomes one BookmarkResponse whose plain fields are copied directly. Each
 * of the six optional filter objects is rebuilt by its own private helper as this package's filter
 * type. Every helper uses a safe call with let, so a filter absent on the result stays null in the
 * response. The helpers share no state, so the mapping order does not matter.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkResult

object BookmarkResponseMapper {
    /**
     * The mapping keeps the input order with one entry per result, so an empty list yields a
     * response whose bookmarks list is empty.
     */
    fun map(bookmarks: List<BookmarkResult>): GetBookmarkListResponse =
        GetBookmarkListResponse(bookmarks = bookmarks.map {
            BookmarkResponse(
                    id = it.id,
                    name = it.name,
                    type = it.type,
                    description = it.description,
                    domainFilter = mapDomainFilter(it),
                    decisionTableFilter = mapDecisionTableFilter(it),
                    functionFilter = mapFunctionFilter(it),
                    functionListFilter = mapFunctionListFilter(it),
                    sessionListFilter = mapSessionListFilter(it),
                    decisionTableListFilter = mapDecisionTableListFilter(it)
            )
        })

    /**
     * The list fields levels, tags and regions are passed through as the same references, not
     * copied.
     */
    private fun mapDecisionTableListFilter(bookmark: BookmarkResult): DecisionTableListFilter? =
        bookmark.decisionTableListFilter?.let {
            DecisionTableListFilter(
                    code = it.code,
                    publishDateFrom = it.publishDateFrom,
                    publishDateTo = it.publishDateTo,
                    levels = it.levels,
                    tags = it.tags,
                    regions = it.regions,
                    modifiedBy = it.modifiedBy
            )
        }

    /**
     * Every session filter field is passed through one to one, including both start and end date
     * ranges, so a bookmark with only startDateFrom set keeps the other ranges null.
     */
    private fun mapSessionListFilter(bookmark: BookmarkResult): WorkSessionListFilter? =
        bookmark.sessionListFilter?.let {
            WorkSessionListFilter(
                    id = it.id,
                    status = it.status,
                    description = it.description,
                    elementCode = it.elementCode,
                    elementTypes = it.elementTypes,
                    operations = it.operations,
                    userName = it.userName,
                    startDateFrom = it.startDateFrom,
                    startDateTo = it.startDateTo,
                    endDateFrom = it.endDateFrom,
                    endDateTo = it.endDateTo
            )
        }

    /**
     * Only the nested level values need their own conversion, because their element type differs
     * between the two DecisionTableFilter classes.
     */
    private fun mapDecisionTableFilter(bookmark: BookmarkResult): DecisionTableFilter? =
        bookmark.decisionTableFilter?.let {
            DecisionTableFilter(
                    code = it.code,
                    levelValues = mapLevelValues(it.levelValues))
        }

    /**
     * The parameter type is fully qualified because this package declares its own
     * DecisionTableFilter with the same simple name. An empty input list maps to an empty list.
     */
    private fun mapLevelValues(levelValues: List<pl.dormezo.hyperon.studio.app.bookmark.dto.DecisionTableFilter.LevelValue>): List<DecisionTableFilter.LevelValue> =
        levelValues.map {
            DecisionTableFilter.LevelValue(
                    value = it.value,
                    code = it.code
            )
        }

    /**
     * The arguments are passed by position, so their order must stay fullPath, name, nodePath to
     * match the constructor's parameter order.
     */
    private fun mapDomainFilter(bookmark: BookmarkResult): DomainFilter? =
        bookmark.domainFilter?.let { DomainFilter(it.fullPath, it.name, it.nodePath) }

    private fun mapFunctionListFilter(bookmark: BookmarkResult): FunctionListFilter? =
        bookmark.functionListFilter?.let {
            FunctionListFilter(
                    code = it.code,
                    publishDateFrom = it.publishDateFrom,
                    publishDateTo = it.publishDateTo,
                    functionBody = it.functionBody,
                    types = it.types,
                    tags = it.tags,
                    regions = it.regions,
                    modifiedBy = it.modifiedBy
            )
        }

    /**
     * Only the code is carried over for a function filter.
     */
    private fun mapFunctionFilter(bookmark: BookmarkResult): FunctionFilter? =
        bookmark.functionFilter?.let { FunctionFilter(it.code) }
}
