/*
 * Declares the inbound operations for inspecting the state of several caches and for clearing the
 * prepared decision table cache. Each operation takes its own query or command type and returns
 * its own result type, so changing one leaves the others untouched. Most reads return a list of
 * results, while the compiled-functions read returns a single result.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.port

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

interface CacheProfilerPort {

    fun getDecisionTablesCacheState(query: GetDecisionTablesCacheStateQuery): List<GetDecisionTablesCacheStateResult>

    fun getFunctionsCacheState(query: GetFunctionsCacheStateQuery): List<GetFunctionsCacheStateResult>

    fun getVersionsCacheState(query: GetVersionsCacheStateQuery): List<GetVersionsCacheStateResult>

    fun getPreparedDecisionTablesCacheState(query: GetPreparedDecisionTablesCacheStateQuery): List<GetPreparedDecisionTablesCacheStateResult>

    /**
     * The only operation here that clears rather than reads, yet it still returns a result object.
     */
    fun clearPreparedDecisionTablesCache(command: ClearPreparedDecisionTablesCacheCommand): ClearPreparedDecisionTablesCacheResult

    /**
     * Unlike the other reads, returns one result object instead of a list.
     */
    fun getCompiledFunctionsCacheState(query: GetCompiledFunctionsCacheStateQuery): GetCompiledFunctionsCacheStateResult

}
