/*
 * Converts a historical function result into a web response. Arguments and the optional region are
 * mapped the same way as for a current function, and the response also carries the archive flag.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.function.dto.GetHistoricalFunctionResult
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class GetHistoricalFunctionResponse(
    val code: String,
    val arguments: List<StudioFunctionArgumentResponse>,
    val body: String,
    val type: FunctionType,
    val description: String?,
    val region: RegionResponse?,
    val tags: Set<String>,
    val archive: Boolean
) {

    companion object {
        fun from(result: GetHistoricalFunctionResult): GetHistoricalFunctionResponse {
            val arguments = result.arguments.map {
                StudioFunctionArgumentResponse(it.code, it.type, it.className)
            }
            // Inside this class, RegionResponse resolves to the nested type below, not to a
            // same-named type elsewhere in the package.
            val region = result.region?.let { RegionResponse(it.code, it.version) }
            // Values are passed by position, so they must follow the property order above, with
            // archive last.
            return GetHistoricalFunctionResponse(
                result.code, arguments, result.body,
                result.type, result.description, region,
                result.tags, result.archive
            )
        }

    }

    /**
     * Nested, so it is its own type even though its code and version fields match other region
     * responses.
     */
    data class RegionResponse(
        val code: String,
        val version: String
    )
}
