/*
 * Lets studio code clear two ContextInspector caches, the is-collection cache and the is-sub-path
 * cache, each through its own call.
 */
package pl.dormezo.hyperon.studio.adapter.core.context

import pl.dormezo.mpp.mp.context.ContextInspector

class ContextInspectorWrapper(private val contextInspector: ContextInspector) {

    fun invalidateIsCollectionCache() {
        contextInspector.invalidateIsCollectionCache()
    }

    fun invalidateIsSubPathCache() {
        contextInspector.invalidateIsSubPathCache()
    }
}
