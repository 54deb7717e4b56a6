/*
 * Converts a stored ParameterFilterDto into a BookmarkResult. The dto's filter string is parsed
 * once as JSON into a FilterDto, and each prepare function reads one section of it, returning null
 * when that section is absent, so a result carries only the sections the JSON holds. The bookmark
 * type is chosen separately, from the dto's boolean flags checked in a fixed order. One Jackson
 * mapper serves every call.
 */
package pl.dormezo.hyperon.studio.adapter.bookmark

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import java.text.SimpleDateFormat
import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkElementType
import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkResult
import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkSessionOperation
import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkType
import pl.dormezo.hyperon.studio.app.bookmark.dto.DecisionTableFilter
import pl.dormezo.hyperon.studio.app.bookmark.dto.DecisionTableListFilter
import pl.dormezo.hyperon.studio.app.bookmark.dto.DomainFilter
import pl.dormezo.hyperon.studio.app.bookmark.dto.FunctionFilter
import pl.dormezo.hyperon.studio.app.bookmark.dto.FunctionListFilter
import pl.dormezo.hyperon.studio.app.bookmark.dto.WorkSessionListFilter
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto

object BookmarkMapper {

    private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
    /**
     * JavaTimeModule lets java.time fields be read, extra JSON properties are skipped instead of
     * throwing, and java.util.Date values use DATE_PATTERN.
     */
    private val objectMapper: ObjectMapper = jacksonObjectMapper()
        .registerModule(JavaTimeModule())
        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        .setDateFormat(SimpleDateFormat(DATE_PATTERN))

    /**
     * The JSON is parsed before any field is read, so malformed JSON fails first; id, name and
     * ownerId are forced with !!, so a record lacking any of them throws NullPointerException,
     * while description may stay null.
     */
    fun mapToBookmark(dto: ParameterFilterDto): BookmarkResult {
        val filter = getFunctionFilterDto(dto)
        return BookmarkResult(
            id = dto.id!!,
            type = mapBookmarkType(dto),
            name = dto.name!!,
            description = dto.description,
            ownerId = dto.ownerId!!,
            domainFilter = prepareDomainFilter(filter),
            decisionTableFilter = prepareDecisionTableFilter(filter),
            functionFilter = prepareFunctionFilter(filter),
            functionListFilter = prepareFunctionListFilter(filter),
            sessionListFilter = prepareSessionListFilter(filter),
            decisionTableListFilter = prepareDecisionTableListFilter(filter),
        )
    }

    /**
     * The JSON names differ from the enum names: "DOMAIN_OBJECT" maps to DOMAIN and "PARAMETER" to
     * DECISION_TABLE; any other string throws IllegalStateException and aborts the whole mapping.
     */
    private fun mapTypeFromJson(type: String): BookmarkElementType = when (type) {
        "FUNCTION" -> BookmarkElementType.FUNCTION
        "DOMAIN_OBJECT" -> BookmarkElementType.DOMAIN
        "PARAMETER" -> BookmarkElementType.DECISION_TABLE
        else -> error("Cannot match session element type: $type")
    }

    /**
     * Missing lists become empty lists, and only the first operator is kept: ["A","B"] gives "A",
     * while an empty or null list gives null.
     */
    private fun prepareDecisionTableListFilter(filter: FilterDto): DecisionTableListFilter? {
        return filter.manyParameters?.let {
            DecisionTableListFilter(
                parameterName = it.parameterName,
                effDateFrom = it.dateFrom,
                effDateTo = it.dateTo,
                includedLevels = it.includedLevels ?: listOf(),
                includedCategories = it.includedCategories ?: listOf(),
                includedRegistrationVersions = it.includedRegVersions ?: listOf(),
                includedOperator = it.includedOperators?.getOrNull(0)
            )
        }
    }

    private fun prepareSessionListFilter(filter: FilterDto): WorkSessionListFilter? {
        return filter.sessionFilter?.let { it ->
            val types = it.types?.map { mapTypeFromJson(it) } ?: listOf()
            // valueOf needs an exact enum constant name and throws IllegalArgumentException
            // otherwise.
            val operations = it.operations?.map { BookmarkSessionOperation.valueOf(it) } ?: listOf()
            WorkSessionListFilter(
                sessionId = it.id,
                status = it.status,
                description = it.description,
                parameterCode = it.code,
                elementTypes = types,
                operations = operations,
                userName = it.userName,
                startDateFrom = it.startDateFrom,
                startDateTo = it.startDateTo,
                endDateFrom = it.endDateFrom,
                endDateTo = it.endDateTo
            )
        }
    }

    private fun prepareDecisionTableFilter(filter: FilterDto): DecisionTableFilter? {
        return filter.singleParameter?.let {
            DecisionTableFilter(
                parameterName = it.parameterName,
                levelValues = mapLevelValues(it.levelValues) ?: listOf()
            )
        }
    }

    /**
     * Keeps input order, one entry per input, taking each code from levelInfo; null in gives null
     * out, so the caller picks the default.
     */
    private fun mapLevelValues(levelValues: List<FilterDto.LevelValue>?): List<DecisionTableFilter.LevelValue>? {
        return levelValues?.map {
            DecisionTableFilter.LevelValue(
                code = it.levelInfo.code,
                value = it.value
            )
        }
    }

    /**
     * The node's name goes to nodeName and its nodePath to rootProfileCode.
     */
    private fun prepareDomainFilter(filter: FilterDto) =
        filter.domainNode?.let {
            DomainFilter(
                id = it.id,
                fullPath = it.fullPath,
                nodeName = it.name,
                rootProfileCode = it.nodePath
            )
        }

    /**
     * Mirrors the decision table list mapping, adding functionBody and using includedTypes in
     * place of levels.
     */
    private fun prepareFunctionListFilter(filter: FilterDto): FunctionListFilter? {
        return filter.manyFunctions?.let {
            FunctionListFilter(
                parameterName = it.parameterName,
                effDateFrom = it.dateFrom,
                effDateTo = it.dateTo,
                functionBody = it.functionBody,
                includedTypes = it.includedTypes ?: listOf(),
                includedCategories = it.includedCategories ?: listOf(),
                includedRegistrationVersions = it.includedRegVersions ?: listOf(),
                includedOperator = it.includedOperators?.getOrNull(0)
            )
        }
    }

    /**
     * The single function code becomes the filter's parameterName.
     */
    private fun prepareFunctionFilter(filter: FilterDto): FunctionFilter? =
        filter.singleFunctionCode?.let {
            FunctionFilter(parameterName = it)
        }

    /**
     * The first true flag wins: a dto with both isOneFunction and isFunctions set maps to
     * FUNCTION; with no flag set it throws, naming the dto id.
     */
    private fun mapBookmarkType(dto: ParameterFilterDto): BookmarkType =
        when {
            dto.isOneFunction -> BookmarkType.FUNCTION
            dto.isFunctions -> BookmarkType.FUNCTION_LIST
            dto.isOneParameter -> BookmarkType.DECISION_TABLE
            dto.isParameters -> BookmarkType.DECISION_TABLE_LIST
            dto.isDomain -> BookmarkType.DOMAIN
            dto.isSession -> BookmarkType.WORK_SESSION_LIST
            else -> error("Cannot match bookmark type for ParameterFilter id ${dto.id}")
        }

    /**
     * The Kotlin readValue takes its target type, FilterDto, from the return type; parse errors
     * propagate as Jackson exceptions.
     */
    private fun getFunctionFilterDto(dto: ParameterFilterDto): FilterDto {
        return objectMapper.readValue(dto.filter)
    }

}
