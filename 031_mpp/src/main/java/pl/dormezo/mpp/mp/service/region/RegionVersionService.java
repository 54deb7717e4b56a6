package pl.dormezo.mpp.mp.service.region;

import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;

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
}
