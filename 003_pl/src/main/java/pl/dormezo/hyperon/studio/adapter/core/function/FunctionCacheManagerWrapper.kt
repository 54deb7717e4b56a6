/*
 * Exposes the contents of FunctionCacheManager: its function code groups, a single group looked up
 * by code, and the compile cache snapshots of its Groovy and Rhino function invokers, keyed by
 * Int. Every call reads from the manager, and nothing is kept here.
 */
package pl.dormezo.hyperon.studio.adapter.core.function

import pl.dormezo.hyperon.runtime.function.groovy.shell.CompiledGroovyFunction
import org.mozilla.javascript.Function
import pl.dormezo.mpp.mp.manager.FunctionCacheManager
import pl.dormezo.mpp.mp.manager.FunctionGroup

class FunctionCacheManagerWrapper(private val functionCacheManager: FunctionCacheManager) {

    fun getAllCodesGroups(): List<FunctionGroup> = functionCacheManager.codeGroups

    fun groovyCache(): Map<Int, CompiledGroovyFunction> = functionCacheManager.groovyFunctionInvoker.compileCacheSnapshot

    fun rhinoCache(): Map<Int, Function> = functionCacheManager.rhinoFunctionInvoker.compileCacheSnapshot

    fun getGroup(code: String): FunctionGroup = functionCacheManager.getGroup(code)
}
