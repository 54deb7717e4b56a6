/*
 * Turns a create-bookmark request from the web layer into the application's create command,
 * copying each field into the matching dto type. Each filter is optional and is mapped on its own.
 * A missing filter stays null rather than becoming an empty object, so the command carries only
 * the filters the client sent.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.bookmark.dto.CreateBookmarkCommand
import pl.dormezo.hyperon.studio.app.bookmark.dto.DecisionTableFilter as DecisionTableFilterDto
import pl.dormezo.hyperon.studio.app.bookmark.dto.DecisionTableListFilter as DecisionTableListFilterDto
import pl.dormezo.hyperon.studio.app.bookmark.dto.DomainFilter as DomainFilterDto
import pl.dormezo.hyperon.studio.app.bookmark.dto.FunctionFilter as FunctionFilterDto
import pl.dormezo.hyperon.studio.app.bookmark.dto.FunctionListFilter as FunctionListFilterDto
import pl.dormezo.hyperon.studio.app.bookmark.dto.WorkSessionListFilter as WorkSessionListFilterDto

object BookmarkCommandMapper {

    /**
     * Example: a request with name absent, type set and only domainFilter given yields a command
     * with name "" and the other five filters null. No check ties the filters to the chosen type,
     * so several filters can be sent together.
     */
    fun map(request: CreateBookmarkRequest, profileCode: String?): CreateBookmarkCommand {
        return CreateBookmarkCommand(
            profileCode = profileCode,
            name = request.name ?: "",
            type = request.type!!,
            description = request.description,
            domainFilter = mapDomainFilter(request),
            decisionTableFilter = mapDecisionTableFilter(request),
            functionFilter = mapFunctionFilter(request),
            functionListFilter = mapFunctionListFilter(request),
            sessionListFilter = mapSessionListFilter(request),
            decisionTableListFilter = mapDecisionTableListFilter(request),
        )
    }

    /**
     * Copies the list criteria one to one, including null fields, so an empty criterion stays
     * empty instead of getting a default.
     */
    private fun mapDecisionTableListFilter(request: CreateBookmarkRequest): DecisionTableListFilterDto? =
        request.decisionTableListFilter?.let {
            DecisionTableListFilterDto(
                code = it.code,
                publishDateFrom = it.publishDateFrom,
                publishDateTo = it.publishDateTo,
                levels = it.levels,
                tags = it.tags,
                regions = it.regions,
                modifiedBy = it.modifiedBy,
            )
        }

    /**
     * Every session criterion is passed through as given, and the date bounds are not checked
     * against each other.
     */
    private fun mapSessionListFilter(request: CreateBookmarkRequest): WorkSessionListFilterDto? =
        request.sessionListFilter?.let {
            WorkSessionListFilterDto(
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
                endDateTo = it.endDateTo,
            )
        }

    /**
     * The nested level values are converted separately because they use their own request and dto
     * types.
     */
    private fun mapDecisionTableFilter(request: CreateBookmarkRequest): DecisionTableFilterDto? =
        request.decisionTableFilter?.let {
            DecisionTableFilterDto(
                code = it.code,
                levelValues = mapLevelValues(it.levelValues),
            )
        }

    /**
     * Keeps list order and size, so an empty list maps to an empty list. The parameter is
     * non-null, so a null list can't reach here.
     */
    private fun mapLevelValues(levelValues: List<DecisionTableFilter.LevelValue>): List<DecisionTableFilterDto.LevelValue> =
        levelValues.map {
            DecisionTableFilterDto.LevelValue(
                value = it.value,
                code = it.code,
            )
        }

    /**
     * Path and name fields are copied without any normalisation.
     */
    private fun mapDomainFilter(request: CreateBookmarkRequest): DomainFilterDto? =
        request.domainFilter?.let {
            DomainFilterDto(
                fullPath = it.fullPath,
                name = it.name,
                nodePath = it.nodePath,
            )
        }

    /**
     * Same pattern as the decision table list filter, with functionBody and types in place of
     * levels.
     */
    private fun mapFunctionListFilter(request: CreateBookmarkRequest): FunctionListFilterDto? =
        request.functionListFilter?.let {
            FunctionListFilterDto(
                code = it.code,
                publishDateFrom = it.publishDateFrom,
                publishDateTo = it.publishDateTo,
                functionBody = it.functionBody,
                types = it.types,
                tags = it.tags,
                regions = it.regions,
                modifiedBy = it.modifiedBy,
            )
        }

    /**
     * Only the code is carried over, since the filter has no other field.
     */
    private fun mapFunctionFilter(request: CreateBookmarkRequest): FunctionFilterDto? =
        request.functionFilter?.let {
            FunctionFilterDto(
                code = it.code,
            )
        }
}
