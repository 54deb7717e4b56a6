/*
 * Serves the clear-domain-stats port by clearing the domain profiler wrapper's cache state and
 * then reporting success.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.profiler.DomainProfilerWrapper
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDomainStatsResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearDomainStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearDomainStatsPort

class ClearDomainStatsAdapter(
    private val domainProfilerWrapper: DomainProfilerWrapper
) : ClearDomainStatsPort {

    override fun handle(event: ClearDomainStatsEvent): ClearDomainStatsResult {
        domainProfilerWrapper.clearCacheState()
        // SUCCESS is a constant returned after the clear call; if clearCacheState throws, the
        // exception propagates and no result is produced.
        return ClearDomainStatsResult.SUCCESS
    }
}
