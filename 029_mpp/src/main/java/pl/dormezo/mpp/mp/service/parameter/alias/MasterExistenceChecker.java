/*
 * Answers whether the master parameter of an alias is published, using the cached parameter group
 * for the master's code. A global head settles the answer at once. Only when there is no global
 * head and a region version is given is the head for that region, version number and profile
 * checked.
 */
package pl.dormezo.mpp.mp.service.parameter.alias;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.manager.ParameterGroup;

/**
 * Tells whether the master of an alias exists: published globally or, for an alias in a region
 * version, published in that version.
 */
@Component
public class MasterExistenceChecker {

    private final ParamCacheManager paramCacheManager;

    public MasterExistenceChecker(ParamCacheManager paramCacheManager) {
        this.paramCacheManager = paramCacheManager;
    }

    @Transactional(readOnly = true)
    public boolean existsMaster(String masterName, RegionVersionDto regionVersion) {
        // A null or empty master name counts as no master, and the cache is not consulted.
        if (masterName == null || masterName.isEmpty()) {
            return false;
        }
        ParameterGroup group = paramCacheManager.getGroup(masterName);
        if (group.getHead().isPresent()) {
            return true;
        }
        if (regionVersion == null) {
            return false;
        }
        // Only the region code goes into the RegionDto; the version number and profile code are
        // passed to getHead separately.
        RegionDto region = new RegionDto(regionVersion.getRegionCode());
        return group.getHead(region, regionVersion.getNumber(), regionVersion.getProfileCode()).isPresent();
    }
}
