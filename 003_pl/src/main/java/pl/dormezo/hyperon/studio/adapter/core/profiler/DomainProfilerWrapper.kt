/*
 * Reads and resets the profiler kept under one name in the static ProfilerManager. Every instance
 * of this class therefore sees and clears the same entries.
 */
package pl.dormezo.hyperon.studio.adapter.core.profiler

import pl.dormezo.hyperon.common.profiler.Profiler
import pl.dormezo.hyperon.common.profiler.ProfilerManager

class DomainProfilerWrapper {

    fun getCacheState(): Collection<Profiler.Entry> {
        val profiler: Profiler = ProfilerManager.getProfiler(DOMAIN_CACHE_NAME)
        return profiler.entries
    }

    fun clearCacheState() {
        ProfilerManager.clear(DOMAIN_CACHE_NAME)
    }

    companion object {
        /**
         * Both methods use this key, so clearing affects the same entries that getCacheState
         * reads.
         */
        const val DOMAIN_CACHE_NAME = "domainCache"
    }
}
