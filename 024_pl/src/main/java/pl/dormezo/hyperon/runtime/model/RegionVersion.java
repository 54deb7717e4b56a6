package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

/**
 * A version of a region: the version number, whether it is the region's active version, and the
 * region's code and profile.
 */
public class RegionVersion extends MpVersion {

    public RegionVersion(int id, int regionId, String profileCode, String region, String number, boolean active, Date lastUpdate) {
        super(id, regionId, profileCode, region, number, active, lastUpdate);
    }
}
