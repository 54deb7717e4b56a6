package pl.dormezo.hyperon.studio.adapter.core.region

import java.util.Date
import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.common.utils.LoginHelper
import pl.dormezo.mpp.dao.region.RegionVersionScheduleDao
import pl.dormezo.mpp.dao.region.UserRegionVersionDAO
import pl.dormezo.mpp.mp.api.dto.region.RegionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto
import pl.dormezo.mpp.mp.service.region.RegionService
import pl.dormezo.mpp.mp.service.region.RegionVersionService
import pl.dormezo.mpp.mp.service.region.UserRegionVersionsDto
import pl.dormezo.mpp.mp.service.util.FakeProcessProgressListener

/**
 * The regions, versions and timelines of a profile as the studio adapters read and change them.
 * The versions a user works on are those of the user currently logged in.
 */
@Transactional
open class RegionServiceWrapper(
        private val regionService: RegionService,
        private val regionVersionService: RegionVersionService,
        private val regionVersionScheduleDao: RegionVersionScheduleDao,
        private val userRegionVersionDao: UserRegionVersionDAO
) {

    fun getRegion(regionCode: String, profileCode: String): RegionDto? =
            regionService.getByCode(regionCode, profileCode)

    fun exists(regionCode: String, profileCode: String): Boolean =
            getRegion(regionCode, profileCode) != null

    /**
     * A new region starts with its first version, active, so that it has a version to work on.
     */
    fun create(region: RegionDto, profileCode: String) {
        regionService.save(region, profileCode)
        regionService.importRegionVersion(RegionVersionDto(null, region.id, region.code, FIRST_VERSION).apply {
            this.profileCode = region.profileCode
            isActive = true
        })
    }

    /**
     * Stores the region's description on the region of the same code in the profile.
     */
    fun saveRegion(region: RegionDto, profileCode: String) {
        region.profileCode = profileCode
        regionService.importRegion(region, true)
    }

    fun getAllRegions(profileCode: String): List<RegionDto> =
            regionService.getAllRegions(profileCode)

    fun getAllRegionsForProfile(profileCode: String): List<RegionDto>? =
            regionService.getAllRegionsForProfile(profileCode)

    /**
     * Archives the region, its versions and marks their elements deleted in the work session.
     */
    fun deleteRegion(regionId: Int, profileCode: String) =
            regionService.removeRegionWithAttachedElements(regionId, profileCode, FakeProcessProgressListener())

    fun getVersionsForRegion(regionId: Int): List<RegionVersionDto>? =
            regionService.getRegionVersion(regionId)

    fun getRegionVersionToExport(regionId: Int): List<RegionVersionDto> =
            regionService.getRegionVersionToExport(regionId)

    /**
     * The version with the number in the region with the code, or null when either is missing.
     */
    fun findVersion(versionNumber: String, regionCode: String, profileCode: String): RegionVersionDto? =
            getRegion(regionCode, profileCode)?.let { regionService.findVersionBy(it.id, versionNumber) }

    /**
     * The versions of the region with the given numbers (the numbers not found are left out), or
     * null when the region does not exist.
     */
    fun findVersionsForRegion(regionCode: String, profileCode: String, versionNumbers: Set<String>): List<RegionVersionDto>? =
            getRegion(regionCode, profileCode)
                    ?.let { region -> regionService.getRegionVersion(region.id).filter { it.number in versionNumbers } }

    fun doesVersionAlreadyExist(regionId: Int, versionNumber: String): Boolean =
            regionService.findVersionBy(regionId, versionNumber) != null

    fun isActiveVersion(versionId: Int): Boolean =
            regionService.findVersionById(versionId)?.isActive ?: false

    fun updateVersionDescription(regionVersion: RegionVersionDto) =
            regionService.updateVersionDescription(regionVersion.id, regionVersion.description)

    fun removeVersion(versionId: Int, profileCode: String) =
            regionService.removeVersion(versionId)

    /**
     * Every user who works on the version is returned to the active (system) version.
     */
    fun resetToSystemVersionForAllUsers(versionId: Int) =
            userRegionVersionDao.deleteByRegionVersion(versionId)

    fun getRegionSchedule(regionId: Int): List<RegionVersionScheduleDto>? =
            regionService.getRegionSchedule(regionId)

    fun addSchedule(schedule: RegionVersionScheduleDto) =
            regionService.saveSchedule(schedule)

    /**
     * Removes the timeline entry with the id when it belongs to the region.
     */
    fun deleteSchedule(scheduleId: Int, regionId: Int) {
        regionVersionScheduleDao.findById(scheduleId)
                .filter { it.regionVersion.region.id == regionId }
                .ifPresent { regionVersionScheduleDao.delete(it) }
    }

    /**
     * Makes the version that the timeline holds for now the region's active (system) version. A
     * region with no entry valid yet keeps its active version.
     */
    fun resetSystemVersion(regionId: Int) {
        val now = Date()
        regionService.getRegionSchedule(regionId)
                .filter { it.validFrom != null && !it.validFrom.after(now) }
                .maxByOrNull { it.validFrom }
                ?.let { regionService.setActiveVersion(it.regionVersionId) }
    }

    fun reloadVersionCache() = regionVersionService.reloadVersionCache()

    fun reloadCache() = reloadVersionCache()

    /**
     * Makes the version the one the current user works on in its region.
     */
    fun change(userVersion: RegionVersionDto) =
            regionService.setUserVersion(LoginHelper.getCurrentUserName(), userVersion.regionId, userVersion.number)

    /**
     * Returns the current user to the active version in every region.
     */
    fun restoreSystemVersion() {
        userRegionVersionDao.deleteByCurrentUser(LoginHelper.getCurrentUserName())
        reloadVersionCache()
    }

    fun getUserVersions(profileCode: String): List<UserRegionVersionsDto> =
            regionService.getUserRegionVersions(LoginHelper.getCurrentUserName(), profileCode)

    /**
     * Region code to the number of the version the current user works on in it.
     */
    fun getUserActiveVersions(profileCode: String?): Map<String, String> =
            regionService.getUserActiveVersions(profileCode)

    private companion object {
        private const val FIRST_VERSION = "1"
    }
}
