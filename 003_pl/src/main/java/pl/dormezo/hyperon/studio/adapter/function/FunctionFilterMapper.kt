/*
 * Converts the filter values of the count and listing events into a FunctionFilter. Both mappers
 * set the same fields in the same way, so a change to one normally belongs in the other too.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.app.function.out.port.CountFunctionsEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingEvent
import pl.dormezo.hyperon.studio.common.util.toDate
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter

internal object FunctionFilterMapper {

    private const val DEFAULT_STRICT_TAG_MODE = true
    private const val DEFAULT_STRICT_REGION_MODE = true

    fun map(values: CountFunctionsEvent.Filters): FunctionFilter {
        return FunctionFilter(values.code).apply {
            // Null types stay null rather than becoming an empty set.
            plusTypes = values.types?.toSet()
            sePlusTags(values.tags)
            // Strict tag and region name modes are always switched on; the events carry no value
            // for them.
            isStrictTagNameMode = DEFAULT_STRICT_TAG_MODE
            plusRegionVersions = values.regions
            isStrictRegionNameMode = DEFAULT_STRICT_REGION_MODE
            // Dates are converted only when present, so a missing bound stays null.
            lastUpdateFrom = values.updateFrom?.run { toDate() }
            lastUpdateTo = values.updateTo?.run { toDate() }
        }
    }

    fun map(values: GetFunctionListingEvent.Filters): FunctionFilter {
        return FunctionFilter(values.code).apply {
            plusTypes = values.types?.toSet()
            sePlusTags(values.tags)
            isStrictTagNameMode = DEFAULT_STRICT_TAG_MODE
            plusRegionVersions = values.regions
            isStrictRegionNameMode = DEFAULT_STRICT_REGION_MODE
            lastUpdateFrom = values.updateFrom?.run { toDate() }
            lastUpdateTo = values.updateTo?.run { toDate() }
        }
    }
}
