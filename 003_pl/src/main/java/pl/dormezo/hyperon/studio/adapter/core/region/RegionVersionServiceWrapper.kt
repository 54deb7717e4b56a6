package pl.dormezo.hyperon.studio.adapter.core.region

import org.springframework.transaction.annotation.Transactional
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType
import pl.dormezo.mpp.mp.dao.WorkSessionElementDao
import pl.dormezo.mpp.mp.service.region.RegionVersionService

/**
 * Region versions as the work session and region adapters use them: which versions block a
 * publish, and attaching elements to versions.
 */
@Transactional
open class RegionVersionServiceWrapper(
        private val regionVersionService: RegionVersionService,
        private val workSessionElementDao: WorkSessionElementDao
) {

    /**
     * Checks the region versions of the work session's elements; the result names each version
     * whose edition is disabled.
     */
    fun isRegionVersionEditionDisabled(workSessionId: Int): RegionVersionEditionValidationResult =
            RegionVersionEditionValidationResult(
                    workSessionElementDao.findBySession(workSessionId)
                            .mapNotNull { it.regionVersion }
                            .filter { it.isEditionDisabled }
                            .map { "${it.regionCode}/${it.number}" }
                            .distinct()
            )

    fun attachElementsToVersions(elementType: MpElementType, elementIds: List<Int>, versionIds: List<Int>, profileCode: String) =
            regionVersionService.attachElementsToVersions(elementType, elementIds, versionIds, profileCode)
}

/**
 * The versions (as "REGION/NUMBER") of a work session whose edition is disabled; valid when none is.
 */
data class RegionVersionEditionValidationResult(val editionDisabled: List<String>) {
    val isValid: Boolean
        get() = editionDisabled.isEmpty()
}
