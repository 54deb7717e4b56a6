/*
 * Converts a ParameterDto from the parameter API into a domain DecisionTable. The dictionary flag
 * picks the result: dictionaries become a UserDefinedType, and all other parameters become a full
 * DecisionTable with inputs, alias names, region and profile. Both paths use OutputMapper for the
 * output levels and for the sort order, which is parsed from a comma-separated string. The mappers
 * hold no state between calls.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.Input
import pl.dormezo.hyperon.studio.domain.decisiontables.InputLevel
import pl.dormezo.hyperon.studio.domain.decisiontables.Output
import pl.dormezo.hyperon.studio.domain.decisiontables.OutputLevel
import pl.dormezo.hyperon.studio.domain.decisiontables.Sort
import pl.dormezo.hyperon.studio.domain.decisiontables.UserDefinedType
import pl.dormezo.hyperon.studio.domain.region.RegionHeader
import pl.dormezo.mpp.mp.api.dto.InputLevelDto
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto
import pl.dormezo.mpp.mp.api.dto.ParameterDto

object DecisionTableMapper {

    /**
     * The isDictionary flag decides the shape of the result. For dictionaries the aliases list is
     * ignored. isHead is passed through unchanged, and null is allowed.
     */
    fun map(parameterDto: ParameterDto, aliases: List<ParameterDto>, isHead: Boolean?): DecisionTable =
        when (parameterDto.isDictionary) {
            true -> MapperFactory.createUserDefinedType(parameterDto, isHead)
            false -> MapperFactory.createDecisionTable(parameterDto, aliases, isHead)
        }

    /**
     * Only the alias codes are kept, in the order the aliases were given.
     */
    private fun mapAliases(aliases: List<ParameterDto>) = aliases.map { it.code }

    private object MapperFactory {
        /**
         * A label equal to this text is treated as no name, so the domain name becomes null
         * instead of the text.
         */
        const val NO_NAME_LABEL = "Description"

        /**
         * The region is set only when regionVersion is present. Tags are category names collected
         * into a set, so duplicate category names collapse to one tag.
         */
        fun createDecisionTable(parameterDto: ParameterDto, aliases: List<ParameterDto>, isHead: Boolean?): DecisionTable =
            DecisionTable(
                id = parameterDto.id,
                code = parameterDto.code,
                name = parameterDto.label.takeIf { it != NO_NAME_LABEL },
                description = parameterDto.description,
                matchRequired = parameterDto.isMatchRequired,
                distinct = parameterDto.isDistinct,
                inMemory = parameterDto.isCacheable,
                externalSource = parameterDto.isExternalSource,
                lastUpdate = parameterDto.lastUpdate.toLocalDateTime(),
                input = InputMapper.map(parameterDto),
                output = OutputMapper.map(parameterDto),
                alias = parameterDto.isSlave,
                masterName = parameterDto.masterName,
                aliasNames = mapAliases(aliases),
                region = parameterDto.regionVersion?.let { RegionHeader(it.regionCode, it.number) },
                tags = parameterDto.categories.map { it.name }.toSet(),
                head = isHead,
                profileCode = parameterDto.profileCode
            )

        /**
         * A user-defined type carries no input levels, alias data, region, match or cache flags.
         * It is still returned where a DecisionTable is expected.
         */
        fun createUserDefinedType(parameterDto: ParameterDto, isHead: Boolean?): UserDefinedType =
            UserDefinedType(
                id = parameterDto.id,
                code = parameterDto.code,
                name = parameterDto.label.takeIf { it != NO_NAME_LABEL },
                description = parameterDto.description,
                distinct = parameterDto.isDistinct,
                lastUpdate = parameterDto.lastUpdate.toLocalDateTime(),
                tags = parameterDto.categories.map { it.name }.toSet(),
                output = OutputMapper.map(parameterDto),
                isHead = isHead
            )
    }

    object InputMapper {

        /**
         * Input levels keep the order of the DTO list and are wrapped in a single Input.
         */
        fun map(parameterDto: ParameterDto) = parameterDto.inputLevels
            .let(InputMapper::mapCoreInputLevels)
            .let(::Input)

        private fun mapCoreInputLevels(inputLevelDtos: List<InputLevelDto>) =
            inputLevelDtos.map(InputMapper::mapInputLevel)

        private fun mapInputLevel(inputLevelDto: InputLevelDto) = InputLevel(
            id = inputLevelDto.id,
            code = inputLevelDto.code,
            name = inputLevelDto.label,
            type = inputLevelDto.type,
            index = inputLevelDto.index,
            source = inputLevelDto.source,
            matcher = inputLevelDto.matcher,
            reverseMatcher = inputLevelDto.isReverseMatcher,
            union = inputLevelDto.isUnion
        )
    }

    object OutputMapper {

        /**
         * Output levels are mapped in list order. The sort string from the DTO is parsed
         * separately into Sort entries.
         */
        fun map(parameterDto: ParameterDto) =
            Output(
                levels = parameterDto.outputLevels.map(::mapOutputLevel),
                sorts = mapSorts(parameterDto.sort),
            )

        private fun mapOutputLevel(outputLevelDto: OutputLevelDto) =
            OutputLevel(
                id = outputLevelDto.id,
                code = outputLevelDto.code,
                name = outputLevelDto.label,
                type = outputLevelDto.type,
                index = outputLevelDto.index,
                blob = outputLevelDto.isExternal,
                array = outputLevelDto.isArray,
            )

        /**
         * Null or blank input gives no sorts. Otherwise each comma-separated entry becomes one
         * Sort, whose order is its position. For example, "premium desc en,age asc pl" gives order
         * 0 for premium and order 1 for age. A trailing comma adds an entry whose code, direction
         * and language are empty strings.
         */
        private fun mapSorts(sorts: String?): List<Sort> {
            if (sorts.isNullOrBlank()) return emptyList()
            return sorts.split(",").mapIndexed { index, sort -> mapOneSort(index, sort) }
        }

        // Each sort entry is space-separated: code, direction, language, optional "sensitive", optional "text"
        private fun mapOneSort(index: Int, sort: String): Sort {
            // Blank pieces are dropped, so extra spaces or a space after a comma do not shift the
            // positional fields.
            val values = sort.split(" ").filter { it.isNotBlank() }
            val outputLevelCode = values.getOrElse(SORT_OUTPUT_LEVEL_CODE_IDX) { "" }
            val orderDirection = values.getOrElse(SORT_ORDER_DIRECTION_IDX) { "" }
            val language = values.getOrElse(SORT_LANGUAGE_IDX) { "" }
            // Both flags depend only on position. For "code asc en text", index 3 holds "text",
            // not "sensitive", and index 4 is missing, so both sensitive and alphanumeric are
            // false.
            val sensitive = values.getOrNull(SORT_SENSITIVE_IDX) == SENSITIVE
            val alphanumeric = values.getOrNull(SORT_ALPHANUMERIC_IDX) == ALPHANUMERIC

            return Sort(
                order = index,
                outputLevelCode = outputLevelCode,
                orderDirection = orderDirection,
                language = language,
                sensitive = sensitive,
                alphanumeric = alphanumeric,
            )
        }

        /**
         * These fixed positions inside one space-separated sort entry must match the order that
         * mapOneSort reads.
         */
        private const val SORT_OUTPUT_LEVEL_CODE_IDX = 0
        private const val SORT_ORDER_DIRECTION_IDX = 1
        private const val SORT_LANGUAGE_IDX = 2
        private const val SORT_SENSITIVE_IDX = 3
        private const val SORT_ALPHANUMERIC_IDX = 4

        private const val SENSITIVE = "sensitive"
        private const val ALPHANUMERIC = "text"
    }
}
