/*
 * Builds the response for the prepared decision tables cache clear endpoint, keeping only the
 * status taken from the facade result.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearPreparedDecisionTablesCacheResult

data class ClearPreparedDecisionTablesCacheResponse(val status: Status) {
    companion object {
        fun from(result: ClearPreparedDecisionTablesCacheResult) = ClearPreparedDecisionTablesCacheResponse(result.status)
    }
}
