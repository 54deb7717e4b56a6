/*
 * Builds the web response for one function from its application result by copying the plain
 * fields. Each argument and the optional region are also turned into response objects.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionResult
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class GetFunctionResponse(
    val code: String,
    val arguments: List<StudioFunctionArgumentResponse>,
    val body: String,
    val type: FunctionType,
    val description: String?,
    val region: RegionResponse?,
    val tags: Set<String>
) {

    companion object {
        fun from(result: GetFunctionResult): GetFunctionResponse {
            // map keeps the result's argument order, so callers see arguments in the same
            // sequence.
            val arguments = result.arguments.map {
                StudioFunctionArgumentResponse(it.code, it.type, it.className)
            }
            // With no region on the result, the response region stays null instead of an empty
            // object.
            val region = result.region?.let { RegionResponse(it.code, it.version) }
            return GetFunctionResponse(
                result.code,
                arguments,
                result.body,
                result.type,
                result.description,
                region,
                result.tags
            )
        }

    }
}
