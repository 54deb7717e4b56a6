/*
 * Outbound clear handler that, unlike the decision table one, returns a result.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDomainStatsResult

interface ClearDomainStatsPort {

    fun handle(event: ClearDomainStatsEvent): ClearDomainStatsResult

}
