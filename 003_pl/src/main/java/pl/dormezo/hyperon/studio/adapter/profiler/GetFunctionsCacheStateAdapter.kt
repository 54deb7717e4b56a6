/*
 * Lists the function cache state as one result per function group from the function cache manager
 * wrapper, following the same pattern as the decision-table cache-state adapter but over function
 * groups.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.function.FunctionCacheManagerWrapper
import pl.dormezo.hyperon.studio.app.profiler.dto.GetFunctionsCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetFunctionsCacheStateEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetFunctionsCacheStatePort
import pl.dormezo.mpp.mp.manager.FunctionGroup

class GetFunctionsCacheStateAdapter(
    private val functionCacheManagerWrapper: FunctionCacheManagerWrapper
) : GetFunctionsCacheStatePort {

    override fun handle(event: GetFunctionsCacheStateEvent): List<GetFunctionsCacheStateResult> {
        return functionCacheManagerWrapper.getAllCodesGroups().map(::buildResult)
    }

    /**
     * Keeps the group code and converts each element of all and heads with toString; empty
     * collections give empty lists.
     */
    private fun buildResult(functionGroup: FunctionGroup): GetFunctionsCacheStateResult {
        val code = functionGroup.code
        val all = functionGroup.all.map { it.toString() }
        val heads = functionGroup.heads.map { it.toString() }
        return GetFunctionsCacheStateResult(code, all, heads)
    }
}
