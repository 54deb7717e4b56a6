package pl.dormezo.hyperon.studio.adapter.decisiontables.mapper

import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RenameDecisionTableEvent
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.InputLevel
import pl.dormezo.hyperon.studio.domain.decisiontables.OutputLevel
import pl.dormezo.hyperon.studio.domain.decisiontables.Sort
import pl.dormezo.hyperon.studio.domain.decisiontables.UserDefinedType
import pl.dormezo.mpp.mp.api.dto.InputLevelDto
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.api.dto.region.RegionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto

/**
 * The studio's decision table to the core's parameter DTO, the reverse of DecisionTableMapper.
 * Tags are not copied here; they are set on the DTO by the tag service.
 */
internal object ParameterDtoMapper {

    private const val SORT_SEPARATOR = ","
    private const val SORT_PART_SEPARATOR = " "
    private const val SENSITIVE = "sensitive"
    private const val ALPHANUMERIC = "text"
    private const val NO_VALUE = "-"

    fun map(decisionTable: DecisionTable): ParameterDto = ParameterDto(decisionTable.code).apply {
        id = decisionTable.id
        label = decisionTable.name
        description = decisionTable.description
        profileCode = decisionTable.profileCode
        isMatchRequired = decisionTable.matchRequired
        isDistinct = decisionTable.distinct
        isCacheable = decisionTable.inMemory
        isExternalSource = decisionTable.externalSource
        isDictionary = decisionTable is UserDefinedType
        isSlave = decisionTable.alias
        masterName = decisionTable.masterName
        inputLevels = decisionTable.input.levels.map(::mapInputLevel).toMutableList()
        outputLevels = decisionTable.output.levels.map(::mapOutputLevel).toMutableList()
        sort = mapSorts(decisionTable.output.sorts)
        decisionTable.region?.let { header ->
            region = RegionDto(header.code).also { it.profileCode = decisionTable.profileCode }
            regionVersion = RegionVersionDto(null, null, header.code, header.version).also { it.profileCode = decisionTable.profileCode }
        }
    }

    /**
     * Only the new code is carried; the core looks the table up by its old code.
     */
    fun map(event: RenameDecisionTableEvent): ParameterDto = ParameterDto(event.code).apply {
        profileCode = event.profileCode
    }

    private fun mapInputLevel(level: InputLevel) = InputLevelDto().apply {
        id = level.id
        code = level.code
        label = level.name
        type = level.type
        index = level.index
        source = level.source
        matcher = level.matcher
        isReverseMatcher = level.reverseMatcher
        isUnion = level.union
    }

    private fun mapOutputLevel(level: OutputLevel) = OutputLevelDto().apply {
        id = level.id
        code = level.code
        label = level.name
        type = level.type
        index = level.index
        isExternal = level.blob
        isArray = level.array
    }

    /**
     * The sorts in their order as "code direction language [sensitive] [text]" entries joined by
     * commas, the form DecisionTableMapper reads by position; a skipped position before a flag is
     * held by "-". No sorts give null.
     */
    private fun mapSorts(sorts: List<Sort>): String? = sorts
        .sortedBy { it.order }
        .joinToString(SORT_SEPARATOR) { mapSort(it) }
        .takeIf { it.isNotEmpty() }

    private fun mapSort(sort: Sort): String {
        val parts = mutableListOf(sort.outputLevelCode, sort.orderDirection)
        val flags = sort.sensitive || sort.alphanumeric
        val language = sort.language?.takeIf { it.isNotBlank() }
        if (language != null) {
            parts += language
        } else if (flags) {
            parts += NO_VALUE
        }
        if (flags) parts += if (sort.sensitive) SENSITIVE else NO_VALUE
        if (sort.alphanumeric) parts += ALPHANUMERIC
        return parts.joinToString(SORT_PART_SEPARATOR)
    }
}
