/*
 * Declares the profiler cache operations for OpenAPI documentation. The Tag groups them under
 * Profiler, and each Operation adds a summary, while paths, HTTP methods and mapping come from the
 * implementing controller.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag

@Tag(name = "Profiler")
interface CacheProfilerRestApi {

    @Operation(summary = "Returns decision tables cache state")
    fun getDecisionTablesCacheState(): List<GetDecisionTablesCacheStateResponse>

    @Operation(summary = "Returns functions cache state")
    fun getFunctionsCacheState(): List<GetFunctionsCacheStateResponse>

    @Operation(summary = "Returns versions cache state")
    fun getVersionsCacheState(): List<GetVersionsCacheStateResponse>

    @Operation(summary = "Returns prepared decision tables cache state")
    fun getPreparedDecisionTablesCacheState(): List<GetPreparedDecisionTablesCacheStateResponse>

    /**
     * This is the only operation here that modifies a cache; every other one only reports state.
     */
    @Operation(summary = "Clears prepared decision tables cache")
    fun clearPreparedDecisionTablesCache(): ClearPreparedDecisionTablesCacheResponse

    @Operation(summary = "Returns compiled functions cache state")
    fun getCompiledFunctionsCacheState(): GetCompiledFunctionsCacheStateResponse
}
