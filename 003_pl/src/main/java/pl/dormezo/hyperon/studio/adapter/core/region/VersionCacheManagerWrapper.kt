package pl.dormezo.hyperon.studio.adapter.core.region

import pl.dormezo.mpp.mp.manager.VersionCacheManager
import pl.dormezo.mpp.mp.manager.model.VersionData

/**
 * The region versions held in the core's version cache.
 */
open class VersionCacheManagerWrapper(private val versionCacheManager: VersionCacheManager) {

    val all: Collection<VersionData>
        get() = versionCacheManager.all
}
