/*
 * Web view of one cached decision table code group; from copies the code and both lists as they
 * are.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.dto.GetDecisionTablesCacheStateResult

data class GetDecisionTablesCacheStateResponse(
    val code: String,
    val all: List<String>,
    val heads: List<String>
) {
    companion object {
        fun from(result: GetDecisionTablesCacheStateResult) = GetDecisionTablesCacheStateResponse(result.code, result.all, result.heads)
    }
}
