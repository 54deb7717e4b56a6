/*
 * Reaches the prepared decision table cache through the ParamService runtime configuration, either
 * to list its entries or to clear all of them.
 */
package pl.dormezo.hyperon.studio.adapter.core.decisiontables

import org.tordetra.engine.core.prepared.CacheEntry
import org.tordetra.engine.core.prepared.PreparedParameter
import pl.dormezo.mpp.mp.tordetra.proxy.ParamService

class ParamServiceWrapper(
    private val paramService: ParamService
) {

    fun listPreparedDecisionTablesCacheState(): List<CacheEntry<PreparedParameter>> =
        paramService.runtimeConfiguration().paramCache.list()

    /**
     * The runtime configuration is fetched again on each call. The return only passes on clear's
     * Unit result.
     */
    fun invalidatePreparedDecisionTablesCache() {
        return paramService.runtimeConfiguration().paramCache.clear()
    }
}
