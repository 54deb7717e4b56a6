/*
 * Builds the change history of a function. It resolves the function by code, reads its history
 * entries from the work-session store and maps each entry to an event with a converted status,
 * operation and time. Each event also gets an optional region header and a flag that marks the
 * entry for the currently resolved element.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.common.converters.OperationConverter
import pl.dormezo.hyperon.studio.adapter.common.converters.StatusConverter
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionElementDaoWrapper
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryPort
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.hyperon.studio.domain.function.StudioFunctionHistoryEvent
import pl.dormezo.hyperon.studio.domain.region.RegionHeader

class GetFunctionHistoryAdapter(
    private val workSessionElementDaoWrapper: WorkSessionElementDaoWrapper,
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper
) : GetFunctionHistoryPort {

    companion object {
        private const val REGION_VERSION_DELIMITER = "/"
    }

    override fun handle(event: GetFunctionHistoryEvent): List<StudioFunctionHistoryEvent> {
        val function = perspectiveProviderWrapper.getFunction(event.code)
        // History is looked up by the resolved function's code, which must be non-null here.
        val functionHistory = workSessionElementDaoWrapper.getFunctionHistory(function.code!!)
        return functionHistory.map {
            val regionAndVersionNumber = it.regionAndVersionNumber
            // A value such as "EU/3" gives region "EU" and version "3". Segments after the second
            // are ignored, and a null value gives no header.
            val regionHeader = if (regionAndVersionNumber != null) {
                RegionHeader(
                    regionAndVersionNumber.split(REGION_VERSION_DELIMITER)[0],
                    regionAndVersionNumber.split(REGION_VERSION_DELIMITER)[1]
                )
            } else null
            // The last argument is true only for the entry whose element id matches the resolved
            // function's id.
            StudioFunctionHistoryEvent(
                it.id,
                it.author,
                StatusConverter.from(it.status),
                it.`when`.toLocalDateTime(),
                OperationConverter.from(it.operation),
                it.elementId,
                regionHeader,
                it.elementId == function.id
            )
        }
    }
}
