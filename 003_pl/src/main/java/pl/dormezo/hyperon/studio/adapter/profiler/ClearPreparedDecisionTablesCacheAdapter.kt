/*
 * Serves the clear-prepared-decision-tables-cache port: it invalidates the prepared decision
 * tables cache through the injected param service wrapper and then reports success.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParamServiceWrapper
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearPreparedDecisionTablesCacheResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearPreparedDecisionTablesCacheEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearPreparedDecisionTablesCachePort

class ClearPreparedDecisionTablesCacheAdapter(
    private val preparedParamServiceWrapper: ParamServiceWrapper
) : ClearPreparedDecisionTablesCachePort {

    override fun handle(event: ClearPreparedDecisionTablesCacheEvent): ClearPreparedDecisionTablesCacheResult {
        preparedParamServiceWrapper.invalidatePreparedDecisionTablesCache()
        // Invalidation runs before this line, so SUCCESS is only returned once that call completes
        // without throwing.
        return ClearPreparedDecisionTablesCacheResult.SUCCESS
    }
}
