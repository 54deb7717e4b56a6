/*
 * Web view of one cached function code group; from copies the code and both lists unchanged.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.dto.GetFunctionsCacheStateResult

data class GetFunctionsCacheStateResponse(
    val code: String,
    val all: List<String>,
    val heads: List<String>
) {
    companion object {
        fun from(result: GetFunctionsCacheStateResult) = GetFunctionsCacheStateResponse(result.code, result.all, result.heads)
    }
}
