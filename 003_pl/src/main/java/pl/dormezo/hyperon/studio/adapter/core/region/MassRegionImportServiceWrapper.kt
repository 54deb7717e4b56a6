/*
 * Walks a map of profile code to regions and, for each region, imports the region, then its
 * versions, then sets the active version, then saves the timeline. The id returned by the region
 * import feeds each version import. The version ids, keyed by version number, then feed both the
 * active version step and the timeline step. Everything runs in one transaction per call.
 */
package pl.dormezo.hyperon.studio.adapter.core.region

import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils
import pl.dormezo.hyperon.studio.domain.region.Region
import pl.dormezo.mpp.mp.api.dto.region.RegionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto
import pl.dormezo.mpp.mp.service.region.RegionService
import pl.dormezo.mpp.mp.service.region.RegionVersionService

/**
 * Stores regions read from an import file, per profile code: each region and its versions are
 * created or overridden, the system-active version becomes the region's active version and the
 * timeline entries are added. The version cache is reloaded at the end.
 */
@Transactional
open class MassRegionImportServiceWrapper(
        private val regionService: RegionService,
        private val regionVersionService: RegionVersionService
) {

    /**
     * An empty map imports nothing but still reloads the version cache.
     */
    fun importRegions(regionsByProfile: Map<String, List<Region>>) {
        regionsByProfile.forEach { (profileCode, regions) ->
            regions.forEach { importRegion(profileCode, it) }
        }
        // The cache is reloaded once, after every profile has been handled, not once per region.
        regionVersionService.reloadVersionCache()
    }

    private fun importRegion(profileCode: String, region: Region) {
        val regionId = regionService.importRegion(toRegionDto(profileCode, region), true)
        // The map is keyed by version number. For versions "1" and "2" it is {"1" to id1, "2" to
        // id2}. A number repeated in the import keeps the id of its last import.
        val versionIds = region.versions.associate { version ->
            version.number to regionService.importRegionVersion(toRegionVersionDto(regionId, profileCode, region.code, version), true)
        }
        // Only the first version flagged systemActive counts. With none flagged, setActiveVersion
        // is not called and the region keeps its active version.
        region.versions
                .firstOrNull { it.systemActive }
                ?.let { versionIds[it.number] }
                ?.let { regionService.setActiveVersion(it) }
        // Entries are saved oldest first. An entry whose version number is not among the region's
        // versions finds no id and is skipped.
        region.timelines
                .sortedBy { it.validFrom }
                .forEach { timeline ->
                    versionIds[timeline.versionNumber]?.let { versionId ->
                        regionService.saveSchedule(RegionVersionScheduleDto().apply {
                            regionVersionId = versionId
                            regionCode = region.code
                            versionNumber = timeline.versionNumber
                            validFrom = DateTimeUtils.toDate(timeline.validFrom)
                        })
                    }
                }
    }

    private fun toRegionDto(profileCode: String, region: Region) = RegionDto(region.code).apply {
        this.profileCode = profileCode
        // The import carries no separate name, so the code fills it.
        name = region.code
        description = region.description
    }

    private fun toRegionVersionDto(regionId: Int, profileCode: String, regionCode: String,
                                   version: pl.dormezo.hyperon.studio.domain.region.RegionVersion) =
            RegionVersionDto(null, regionId, regionCode, version.number).apply {
                this.profileCode = profileCode
                description = version.description
            }
}
