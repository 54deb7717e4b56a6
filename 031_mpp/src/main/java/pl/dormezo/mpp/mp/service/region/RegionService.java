package pl.dormezo.mpp.mp.service.region;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.facade.task.CloneRegionVersionTask;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;

/**
 * Regions of a profile, their versions, the timeline (schedule) of versions and the version each
 * user works on. Archived regions and versions are left out of every read.
 */
public interface RegionService {

    /** The region with the code in the profile, with its versions; or null. */
    RegionDto getByCode(String regionCode, String profileCode);

    /** The first region with the code in any profile, with its versions; or null. */
    RegionDto getByCode(String regionCode);

    List<RegionDto> getAllRegions(String profileCode);

    List<RegionDto> getAllRegionsForProfile(String profileCode);

    /** Creates the region in the profile (the region's own profile code when given). */
    void save(RegionDto region, String profileCode);

    /** The id of the region with the dto's profile and code, created when missing. */
    int importRegion(RegionDto region);

    /** As {@link #importRegion(RegionDto)}; with override an existing region takes the dto's description. */
    int importRegion(RegionDto region, boolean override);

    /** Creates the version in its region and returns its id; null when the region has that number already. */
    Integer importRegionVersion(RegionVersionDto version);

    /** As {@link #importRegionVersion(RegionVersionDto)}; with override an existing version is updated and its id returned. */
    Integer importRegionVersion(RegionVersionDto version, boolean override);

    void saveSchedule(RegionVersionScheduleDto schedule);

    /** The timeline of the region, newest first. */
    List<RegionVersionScheduleDto> getRegionSchedule(Integer regionId);

    RegionVersion findVersionById(Integer id);

    RegionVersionDto findVersionBy(Integer regionId, String number);

    List<RegionVersionDto> getRegionVersion(Integer regionId);

    List<RegionVersionDto> getRegionVersionToExport(Integer regionId);

    Collection<RegionVersion> getAllVersions(String profileCode);

    /** Region code to the number of the version the current user works on in it, for the profile. */
    Map<String, String> getUserActiveVersions(String profileCode);

    List<UserRegionVersionsDto> getUserRegionVersions(String userName, String profileCode);

    /** Makes the version the one the user works on in its region; null number returns the user to the active version. */
    void setUserVersion(String userName, Integer regionId, String number);

    /**
     * Makes the version the region's active (system) version.
     */
    void setActiveVersion(Integer versionId);

    void updateVersionDescription(Integer versionId, String description);

    /** Archives the version; the active version of a region cannot be removed. */
    void removeVersion(Integer versionId);

    /**
     * Marks every parameter and function attached to the region's versions to be deleted in the
     * current work session, then archives the versions and the region.
     */
    void removeRegionWithAttachedElements(Integer regionId, String profileCode, ProcessProgressListener listener);

    /** Saves the copies prepared in the task in the target version; sets the task's target parameters. */
    void submitToCopyRegionVersion(CloneRegionVersionTask task, ProcessProgressListener listener, String profileCode);
}
