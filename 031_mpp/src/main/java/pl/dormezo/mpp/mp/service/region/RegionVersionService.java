package pl.dormezo.mpp.mp.service.region;

import java.util.List;

import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;

/**
 * Creates region versions and keeps the version cache in step with them.
 */
public interface RegionVersionService {

    /**
     * Creates a version of the template's region with the number and the template's description;
     * with checkUnique a number already used in the region is refused.
     */
    RegionVersionDto createRegionVersion(RegionVersionDto template, String number, boolean checkUnique);

    void reloadVersionCache();

    /**
     * Attaches the global elements of the type to the region versions with the ids: each element
     * gets a copy in every version, which replaces it.
     */
    void attachElementsToVersions(MpElementType type, List<Integer> elementIds, List<Integer> versionIds, String profileCode);
}
