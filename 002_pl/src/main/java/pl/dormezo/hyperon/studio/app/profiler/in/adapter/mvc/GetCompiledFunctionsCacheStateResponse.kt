/*
 * Web view of the compiled functions caches: from maps each Groovy and each Rhino entry one to one
 * into its response type, keeping list order.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.dto.GetCompiledFunctionsCacheStateResult

data class GetCompiledFunctionsCacheStateResponse(
    val groovyEntries: List<GroovyCacheEntryResponse>,
    val rhinoEntries: List<RhinoCacheEntryResponse>
) {
    /**
     * fileName may be null; key and compiled class name are always present.
     */
    data class GroovyCacheEntryResponse(val key: Int, val fileName: String?, val compiledClassName: String)

    data class RhinoCacheEntryResponse(val key: Int, val function: String)

    companion object {
        fun from(result: GetCompiledFunctionsCacheStateResult) = GetCompiledFunctionsCacheStateResponse(
            result.groovyEntries.map { GroovyCacheEntryResponse(it.key, it.fileName, it.compiledClassName) },
            result.rhinoEntries.map { RhinoCacheEntryResponse(it.key, it.function) }
        )
    }
}
