/*
 * Turns a CreateBookmarkEvent into the core's ParameterFilterDto. Name and description are copied,
 * and one flag per bookmark type is set by comparing the event's type. The type's own filter is
 * converted to a FilterDto and serialized into the filter string. toFilterDto fills only the
 * FilterDto slot that matches the type; when the event lacks that type's filter, the slot stays
 * null and the stored JSON is an empty object.
 */
package pl.dormezo.hyperon.studio.adapter.bookmark

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkElementType
import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkType
import pl.dormezo.hyperon.studio.app.bookmark.out.port.CreateBookmarkEvent
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto

/**
 * A new bookmark to the core's stored filter: its header, the flag of its type and its filter as
 * the JSON that BookmarkMapper reads back.
 */
object ParameterFilterMapper {

    /**
     * One shared mapper: the Kotlin module handles the data classes and JavaTimeModule handles
     * LocalDateTime. With timestamps turned off, any date without its own JsonFormat is written as
     * a string rather than a number array.
     */
    private val objectMapper: ObjectMapper = jacksonObjectMapper()
        .registerModule(JavaTimeModule())
        .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)

    fun mapToDto(event: CreateBookmarkEvent): ParameterFilterDto = ParameterFilterDto().apply {
        name = event.name
        description = event.description
        // Each flag compares against a different type, and the exhaustive when in toFilterDto
        // covers these six types, so exactly one flag is true; for example, a FUNCTION_LIST event
        // sets only isFunctions.
        isOneFunction = event.type == BookmarkType.FUNCTION
        isFunctions = event.type == BookmarkType.FUNCTION_LIST
        isOneParameter = event.type == BookmarkType.DECISION_TABLE
        isParameters = event.type == BookmarkType.DECISION_TABLE_LIST
        isDomain = event.type == BookmarkType.DOMAIN
        isSession = event.type == BookmarkType.WORK_SESSION_LIST
        filter = objectMapper.writeValueAsString(toFilterDto(event))
    }

    private fun toFilterDto(event: CreateBookmarkEvent) = when (event.type) {
        // Arguments are positional: nodeName goes to name and rootProfileCode to nodePath.
        BookmarkType.DOMAIN -> FilterDto(domainNode = event.domainFilter?.let {
            FilterDto.DomainNode(it.id, it.fullPath, it.nodeName, it.rootProfileCode)
        })
        // Level values keep their order, and each level code is wrapped in a LevelInfo.
        BookmarkType.DECISION_TABLE -> FilterDto(singleParameter = event.decisionTableFilter?.let { filter ->
            FilterDto.SingleParameter(
                filter.parameterName,
                filter.levelValues.map { FilterDto.LevelValue(FilterDto.LevelInfo(it.code), it.value) }
            )
        })
        // Only the function filter's parameterName is kept, and it is stored as the function code.
        BookmarkType.FUNCTION -> FilterDto(singleFunctionCode = event.functionFilter?.parameterName)
        BookmarkType.DECISION_TABLE_LIST -> FilterDto(manyParameters = event.decisionTableListFilter?.let {
            // The single includedOperator becomes a list. A null gives an empty list, which is
            // still written because NON_NULL skips only nulls, and a value gives a one-element
            // list.
            FilterDto.ManyParameters(
                parameterName = it.parameterName,
                dateFrom = it.effDateFrom,
                dateTo = it.effDateTo,
                includedLevels = it.includedLevels,
                includedCategories = it.includedCategories,
                includedRegVersions = it.includedRegistrationVersions,
                includedOperators = listOfNotNull(it.includedOperator)
            )
        })
        BookmarkType.FUNCTION_LIST -> FilterDto(manyFunctions = event.functionListFilter?.let {
            FilterDto.ManyFunctions(
                parameterName = it.parameterName,
                dateFrom = it.effDateFrom,
                dateTo = it.effDateTo,
                functionBody = it.functionBody,
                includedTypes = it.includedTypes,
                includedCategories = it.includedCategories,
                includedRegVersions = it.includedRegistrationVersions,
                includedOperators = listOfNotNull(it.includedOperator)
            )
        })
        // Element types pass through toJsonType, and operations are stored by their enum name.
        BookmarkType.WORK_SESSION_LIST -> FilterDto(sessionFilter = event.sessionListFilter?.let { filter ->
            FilterDto.SessionFilter(
                id = filter.sessionId,
                status = filter.status,
                description = filter.description,
                code = filter.parameterCode,
                types = filter.elementTypes.map { toJsonType(it) },
                operations = filter.operations.map { it.name },
                userName = filter.userName,
                startDateFrom = filter.startDateFrom,
                startDateTo = filter.startDateTo,
                endDateFrom = filter.endDateFrom,
                endDateTo = filter.endDateTo
            )
        })
    }

    /**
     * The reverse of BookmarkMapper's reading of session element types.
     */
    private fun toJsonType(type: BookmarkElementType) = when (type) {
        BookmarkElementType.FUNCTION -> "FUNCTION"
        BookmarkElementType.DOMAIN -> "DOMAIN_OBJECT"
        BookmarkElementType.DECISION_TABLE -> "PARAMETER"
    }
}
