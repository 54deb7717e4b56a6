/*
 * Builds a snapshot of the compiled-function caches for the profiler: it reads the Groovy and
 * Rhino caches from the function cache manager wrapper, turns each map entry into a display entry
 * keyed by the same integer, and returns both lists in one result. Groovy entries expose the file
 * name and the compiled class's simple name, while Rhino entries carry only the function's
 * toString text.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.runtime.function.groovy.shell.CompiledGroovyFunction
import pl.dormezo.hyperon.studio.adapter.core.function.FunctionCacheManagerWrapper
import pl.dormezo.hyperon.studio.app.profiler.dto.GetCompiledFunctionsCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetCompiledFunctionsCacheStateEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetCompiledFunctionsCacheStatePort
import org.mozilla.javascript.Function

class GetCompiledFunctionsCacheStateAdapter(
    private val functionCacheManagerWrapper: FunctionCacheManagerWrapper
) : GetCompiledFunctionsCacheStatePort {

    override fun handle(event: GetCompiledFunctionsCacheStateEvent): GetCompiledFunctionsCacheStateResult {
        // The Groovy list is built first, then the Rhino one; an empty cache yields an empty list
        // rather than null.
        val groovyEntries = functionCacheManagerWrapper.groovyCache().map(::buildGroovyEntry)
        val rhinoEntries = functionCacheManagerWrapper.rhinoCache().map(::buildRhinoEntry)
        return GetCompiledFunctionsCacheStateResult(groovyEntries, rhinoEntries)
    }

    private fun buildGroovyEntry(entry: Map.Entry<Int, CompiledGroovyFunction>): GetCompiledFunctionsCacheStateResult.GroovyCacheEntry =
        GetCompiledFunctionsCacheStateResult.GroovyCacheEntry(
            entry.key,
            entry.value.getFileName(),
            entry.value.getCompiled().simpleName.toString()
        )

    private fun buildRhinoEntry(entry: Map.Entry<Int, Function>): GetCompiledFunctionsCacheStateResult.RhinoCacheEntry =
        GetCompiledFunctionsCacheStateResult.RhinoCacheEntry(entry.key, entry.value.toString())
}
