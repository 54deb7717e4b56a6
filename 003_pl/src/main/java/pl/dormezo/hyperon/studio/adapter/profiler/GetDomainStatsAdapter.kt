/*
 * Maps each domain profiler cache-state entry into a GetDomainStatsResult, keeping the wrapper's
 * order.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.profiler.DomainProfilerWrapper
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDomainStatsResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDomainStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDomainStatsPort

class GetDomainStatsAdapter(
    private val domainProfilerWrapper: DomainProfilerWrapper
) : GetDomainStatsPort {

    override fun handle(event: GetDomainStatsEvent): List<GetDomainStatsResult> =
        domainProfilerWrapper.getCacheState().map { entry ->
            GetDomainStatsResult(
                entry.key, entry.count, entry.totalTime, entry.minTime, entry.maxTime, entry.avgTime
            )
        }
}
