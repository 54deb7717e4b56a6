/*
 * Describes the JSON form of a bookmark filter: a wrapper with one nullable slot per bookmark kind
 * and a nested record for each kind's criteria. The class-level NON_NULL rule drops the wrapper's
 * unset slots. The written JSON therefore holds only the filled part, or is an empty object when
 * no slot is set. Date fields of the list and session records are read and written through
 * DATE_PATTERN.
 */
package pl.dormezo.hyperon.studio.adapter.bookmark

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonInclude
import java.time.LocalDateTime

/**
 * The filter of a bookmark as it is stored in JSON: exactly one of the parts is set, the one of
 * the bookmark's type. Dates are written as "yyyy-MM-dd HH:mm:ss".
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class FilterDto(
    val domainNode: DomainNode? = null,
    val singleParameter: SingleParameter? = null,
    val singleFunctionCode: String? = null,
    val manyParameters: ManyParameters? = null,
    val manyFunctions: ManyFunctions? = null,
    val sessionFilter: SessionFilter? = null
) {

    /**
     * All fields are optional, and ParameterFilterMapper puts the domain filter's rootProfileCode
     * into nodePath.
     */
    data class DomainNode(
        val id: Int? = null,
        val fullPath: String? = null,
        val name: String? = null,
        val nodePath: String? = null
    )

    /**
     * parameterName is non-null and has no default, so it must be present when the JSON is read
     * back.
     */
    data class SingleParameter(
        val parameterName: String,
        val levelValues: List<LevelValue>? = null
    )

    /**
     * One level value of a decision table filter; the level is nested as an object holding only
     * its code.
     */
    data class LevelValue(
        val levelInfo: LevelInfo,
        val value: String
    )

    data class LevelInfo(
        val code: String
    )

    /**
     * Criteria of a decision table list; ParameterFilterMapper gives includedOperators at most one
     * element.
     */
    data class ManyParameters(
        val parameterName: String? = null,
        @field:JsonFormat(pattern = DATE_PATTERN)
        val dateFrom: LocalDateTime? = null,
        @field:JsonFormat(pattern = DATE_PATTERN)
        val dateTo: LocalDateTime? = null,
        val includedLevels: List<String>? = null,
        val includedCategories: List<String>? = null,
        val includedRegVersions: List<String>? = null,
        val includedOperators: List<String>? = null
    )

    /**
     * Same shape as ManyParameters, with functionBody and includedTypes in place of
     * includedLevels.
     */
    data class ManyFunctions(
        val parameterName: String? = null,
        @field:JsonFormat(pattern = DATE_PATTERN)
        val dateFrom: LocalDateTime? = null,
        @field:JsonFormat(pattern = DATE_PATTERN)
        val dateTo: LocalDateTime? = null,
        val functionBody: String? = null,
        val includedTypes: List<String>? = null,
        val includedCategories: List<String>? = null,
        val includedRegVersions: List<String>? = null,
        val includedOperators: List<String>? = null
    )

    /**
     * types hold the core's element type names (PARAMETER, FUNCTION, DOMAIN_OBJECT), operations
     * the names of BookmarkSessionOperation.
     */
    data class SessionFilter(
        val id: Int? = null,
        val status: String? = null,
        val description: String? = null,
        val code: String? = null,
        val types: List<String>? = null,
        val operations: List<String>? = null,
        val userName: String? = null,
        @field:JsonFormat(pattern = DATE_PATTERN)
        val startDateFrom: LocalDateTime? = null,
        @field:JsonFormat(pattern = DATE_PATTERN)
        val startDateTo: LocalDateTime? = null,
        @field:JsonFormat(pattern = DATE_PATTERN)
        val endDateFrom: LocalDateTime? = null,
        @field:JsonFormat(pattern = DATE_PATTERN)
        val endDateTo: LocalDateTime? = null
    )

    companion object {
        // It is a const so that the JsonFormat annotations can use it. Seconds are its finest
        // unit, so fractional seconds are dropped on writing.
        const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
    }
}
