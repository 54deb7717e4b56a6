/*
 * Outbound handler returning function statistics as one aggregate result.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

import pl.dormezo.hyperon.studio.app.profiler.dto.FunctionsStatsResult

interface GetFunctionsStatsPort {

    fun handle(event: GetFunctionsStatsEvent): FunctionsStatsResult
}
