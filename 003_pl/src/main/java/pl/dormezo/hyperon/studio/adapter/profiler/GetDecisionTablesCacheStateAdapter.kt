/*
 * Lists the decision-table cache state as one result per parameter group returned by the param
 * cache manager wrapper, in the wrapper's order.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParamCacheManagerWrapper
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDecisionTablesCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDecisionTablesCacheStateEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDecisionTablesCacheStatePort
import pl.dormezo.mpp.mp.manager.ParameterGroup

class GetDecisionTablesCacheStateAdapter(
    private val paramCacheManagerWrapper: ParamCacheManagerWrapper
) : GetDecisionTablesCacheStatePort {

    override fun handle(event: GetDecisionTablesCacheStateEvent): List<GetDecisionTablesCacheStateResult> {
        return paramCacheManagerWrapper.getAllCodesGroups().map(::buildResult)
    }

    /**
     * Copies the group code and renders every element of its all and heads collections with
     * toString, so the result holds only strings; empty collections give empty lists.
     */
    private fun buildResult(parameterGroup: ParameterGroup): GetDecisionTablesCacheStateResult {
        val code = parameterGroup.code
        val all = parameterGroup.all.map { it.toString() }
        val heads = parameterGroup.heads.map { it.toString() }
        return GetDecisionTablesCacheStateResult(code, all, heads)
    }
}
