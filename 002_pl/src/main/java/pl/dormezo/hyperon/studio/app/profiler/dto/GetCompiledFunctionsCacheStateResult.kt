package pl.dormezo.hyperon.studio.app.profiler.dto

/**
 * Compiled functions held in the Groovy and the Rhino caches.
 */
data class GetCompiledFunctionsCacheStateResult(
    val groovyEntries: List<GroovyCacheEntry>,
    val rhinoEntries: List<RhinoCacheEntry>
) {
    data class GroovyCacheEntry(
        val key: Int,
        val fileName: String?,
        val compiledClassName: String
    )

    data class RhinoCacheEntry(
        val key: Int,
        val function: String
    )
}
