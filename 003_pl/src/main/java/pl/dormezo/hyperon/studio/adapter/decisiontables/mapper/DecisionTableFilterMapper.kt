/*
 * Turns both the listing filter and the counting filter into the core's parameter filter through
 * one shared builder with the same five values, so a list and its count filter alike for equal
 * input. Null regions become an empty list and null dates stay unset. The strict modes are fixed
 * here, never taken from the caller.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables.mapper

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CountDecisionTablesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListEvent
import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils
import pl.dormezo.mpp.mp.dao.filter.ParamFilter

/**
 * The listing and counting filters of decision tables to the core's parameter filter. Tags and
 * regions are matched by their whole names.
 */
internal object DecisionTableFilterMapper {

    private const val DEFAULT_STRICT_TAG_MODE = true
    private const val DEFAULT_STRICT_REGION_MODE = true

    fun map(values: GetDecisionTableListEvent.Filters): ParamFilter =
        create(values.code, values.tags, values.regions, values.updateFrom, values.updateTo)

    fun map(values: CountDecisionTablesEvent.Filters): ParamFilter =
        create(values.code, values.tags, values.regions, values.updateFrom, values.updateTo)

    private fun create(
        code: String?,
        tags: Set<String>?,
        regions: Set<String>?,
        updateFrom: LocalDateTime?,
        updateTo: LocalDateTime?
    ): ParamFilter = ParamFilter(code).apply {
        sePlusTags(tags)
        isStrictTagNameMode = DEFAULT_STRICT_TAG_MODE
        // A new mutable list, so the filter never holds the caller's set.
        plusRegionVersions = regions?.toMutableList() ?: mutableListOf()
        isStrictRegionNameMode = DEFAULT_STRICT_REGION_MODE
        // Each bound is converted only when present, so a missing bound stays null.
        lastUpdateFrom = updateFrom?.let { DateTimeUtils.toDate(it) }
        lastUpdateTo = updateTo?.let { DateTimeUtils.toDate(it) }
    }
}
