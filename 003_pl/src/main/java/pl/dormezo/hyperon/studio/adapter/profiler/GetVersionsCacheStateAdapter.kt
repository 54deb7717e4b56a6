/*
 * Lists the version cache by mapping every VersionData held by the version cache manager wrapper
 * one-to-one, in its order, to a result row; the event is not read.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.region.VersionCacheManagerWrapper
import pl.dormezo.hyperon.studio.app.profiler.dto.GetVersionsCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetVersionsCacheStateEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetVersionsCacheStatePort
import pl.dormezo.mpp.mp.manager.model.VersionData

internal class GetVersionsCacheStateAdapter(
    private val versionCacheManagerWrapper: VersionCacheManagerWrapper
) : GetVersionsCacheStatePort {

    override fun handle(event: GetVersionsCacheStateEvent): List<GetVersionsCacheStateResult> {
        val value = versionCacheManagerWrapper.all

        return value.map(::buildResult)
    }

    /**
     * Copies fields straight across, renaming only isActive to active, description to desc and
     * profile to configurationProfile; no value is converted or defaulted.
     */
    private fun buildResult(versionData: VersionData): GetVersionsCacheStateResult {
        return GetVersionsCacheStateResult(
            id = versionData.id,
            regionId = versionData.regionId,
            regionCode = versionData.regionCode,
            number = versionData.number,
            active = versionData.isActive,
            desc = versionData.description,
            configurationProfile = versionData.profile
        )
    }

}
