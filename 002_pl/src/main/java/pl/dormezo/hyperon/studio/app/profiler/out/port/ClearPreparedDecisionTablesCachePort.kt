/*
 * Outbound handler that clears the prepared decision table cache and returns the same result type
 * the inbound port exposes.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

import pl.dormezo.hyperon.studio.app.profiler.dto.ClearPreparedDecisionTablesCacheResult

interface ClearPreparedDecisionTablesCachePort {

    fun handle(event: ClearPreparedDecisionTablesCacheEvent): ClearPreparedDecisionTablesCacheResult

}
