/*
 * Names a region by profile code and region code and compares by those two values, so it can serve
 * as a key in hash maps and sets.
 */
package pl.dormezo.mpp.mp.api.dto.region;

import java.util.Objects;

/**
 * A region named by its profile and code.
 */
public class RegionIdentifier {

    private final String profileCode;

    private final String regionCode;

    public RegionIdentifier(String profileCode, String regionCode) {
        this.profileCode = profileCode;
        this.regionCode = regionCode;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    /**
     * Two identifiers are equal when both codes match, with nulls matching nulls; the getClass
     * check means a subclass instance is never equal to this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RegionIdentifier that = (RegionIdentifier) o;
        return Objects.equals(profileCode, that.profileCode) && Objects.equals(regionCode, that.regionCode);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, keeping equal identifiers in the same hash
        // bucket.
        return Objects.hash(profileCode, regionCode);
    }

    @Override
    public String toString() {
        // For profile P1 and region R1 this gives "RegionIdentifier{P1/R1}".
        return "RegionIdentifier{" + profileCode + "/" + regionCode + "}";
    }
}
