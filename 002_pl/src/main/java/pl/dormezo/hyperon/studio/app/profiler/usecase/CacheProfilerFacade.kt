/*
 * Declares the cache profiler's entry point as an extension of CacheProfilerPort, restating six of
 * its operations as overrides with the same signatures. Five of them read cache state and one
 * clears the prepared decision tables cache. Callers reach the profiler through this type, and
 * DefaultCacheProfilerFacade supplies the implementation by handing each call to a matching use
 * case.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.profiler.dto.ClearPreparedDecisionTablesCacheCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearPreparedDecisionTablesCacheResult
import pl.dormezo.hyperon.studio.app.profiler.dto.GetCompiledFunctionsCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetCompiledFunctionsCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDecisionTablesCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDecisionTablesCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.dto.GetFunctionsCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetFunctionsCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.dto.GetPreparedDecisionTablesCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetPreparedDecisionTablesCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.dto.GetVersionsCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetVersionsCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.`in`.port.CacheProfilerPort

interface CacheProfilerFacade : CacheProfilerPort {
    override fun getDecisionTablesCacheState(query: GetDecisionTablesCacheStateQuery): List<GetDecisionTablesCacheStateResult>
    override fun getFunctionsCacheState(query: GetFunctionsCacheStateQuery): List<GetFunctionsCacheStateResult>
    override fun getVersionsCacheState(query: GetVersionsCacheStateQuery): List<GetVersionsCacheStateResult>
    override fun getPreparedDecisionTablesCacheState(query: GetPreparedDecisionTablesCacheStateQuery): List<GetPreparedDecisionTablesCacheStateResult>
    /**
     * The only operation here that changes state; it returns a single result rather than a list.
     */
    override fun clearPreparedDecisionTablesCache(command: ClearPreparedDecisionTablesCacheCommand): ClearPreparedDecisionTablesCacheResult
    /**
     * Returns one result object rather than a list, unlike the other state queries.
     */
    override fun getCompiledFunctionsCacheState(query: GetCompiledFunctionsCacheStateQuery): GetCompiledFunctionsCacheStateResult
}
