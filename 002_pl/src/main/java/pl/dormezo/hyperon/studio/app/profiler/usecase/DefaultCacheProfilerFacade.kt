/*
 * Implements CacheProfilerFacade by holding one use case per operation and forwarding each call to
 * that use case's handle, returning its result untouched. The facade adds no checks, mapping or
 * state of its own, so any authorization or error handling lives in the use cases. For the clear
 * operation, that is the profiler access check in ClearPreparedDecisionTablesCacheUseCase.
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

/**
 * Each injected use case serves exactly one facade method; adding an operation means adding both a
 * constructor parameter here and an override below.
 */
class DefaultCacheProfilerFacade(
    private val getDecisionTablesCacheStateUseCase: GetDecisionTablesCacheStateUseCase,
    private val getFunctionsCacheStateUseCase: GetFunctionsCacheStateUseCase,
    private val getVersionsCacheStateUseCase: GetVersionsCacheStateUseCase,
    private val getPreparedDecisionTablesCacheStateUseCase: GetPreparedDecisionTablesCacheStateUseCase,
    private val clearPreparedDecisionTablesCacheUseCase: ClearPreparedDecisionTablesCacheUseCase,
    private val getCompiledFunctionsCacheStateUseCase: GetCompiledFunctionsCacheStateUseCase,
) : CacheProfilerFacade {

    override fun getDecisionTablesCacheState(query: GetDecisionTablesCacheStateQuery): List<GetDecisionTablesCacheStateResult> {
        return getDecisionTablesCacheStateUseCase.handle(query)
    }

    override fun getFunctionsCacheState(query: GetFunctionsCacheStateQuery): List<GetFunctionsCacheStateResult> {
        return getFunctionsCacheStateUseCase.handle(query)
    }

    override fun getVersionsCacheState(query: GetVersionsCacheStateQuery): List<GetVersionsCacheStateResult> {
        return getVersionsCacheStateUseCase.handle(query)
    }

    /**
     * Declared in a different order from the interface, which has no effect since overrides are
     * matched by signature.
     */
    override fun getCompiledFunctionsCacheState(query: GetCompiledFunctionsCacheStateQuery): GetCompiledFunctionsCacheStateResult {
        return getCompiledFunctionsCacheStateUseCase.handle(query)
    }

    override fun getPreparedDecisionTablesCacheState(query: GetPreparedDecisionTablesCacheStateQuery): List<GetPreparedDecisionTablesCacheStateResult> {
        return getPreparedDecisionTablesCacheStateUseCase.handle(query)
    }

    /**
     * The only method here that changes state; the command object goes to the use case as is, and
     * the use case checks access before clearing.
     */
    override fun clearPreparedDecisionTablesCache(command: ClearPreparedDecisionTablesCacheCommand): ClearPreparedDecisionTablesCacheResult {
        return clearPreparedDecisionTablesCacheUseCase.handle(command)
    }
}
