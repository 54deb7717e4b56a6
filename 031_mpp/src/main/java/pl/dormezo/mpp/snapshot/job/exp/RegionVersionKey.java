/*
 * Value key for grouping exported items. Equality and hash code compare all three codes, nulls
 * included, so two keys built from the same profile, region and version fall into the same map
 * entry. The class is final and its fields are final, so a key cannot change after it is stored in
 * a hash map.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.util.Objects;

/**
 * Groups exported parameters and functions by the profile, region and version they belong to;
 * GLOBAL groups those that belong to no region.
 */
public final class RegionVersionKey {

    /**
     * This key is equal to any other key built from three nulls. toString prints GLOBAL only for
     * this exact instance, because it tests identity; another all-null key prints null/null/null.
     */
    public static final RegionVersionKey GLOBAL = new RegionVersionKey(null, null, null);

    private final String profileCode;
    private final String regionCode;
    private final String versionNumber;

    public RegionVersionKey(String profileCode, String regionCode, String versionNumber) {
        this.profileCode = profileCode;
        this.regionCode = regionCode;
        this.versionNumber = versionNumber;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof; because the class is final, the two checks give
        // the same answer.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RegionVersionKey that = (RegionVersionKey) o;
        return Objects.equals(profileCode, that.profileCode)
                && Objects.equals(regionCode, that.regionCode)
                && Objects.equals(versionNumber, that.versionNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(profileCode, regionCode, versionNumber);
    }

    @Override
    public String toString() {
        return this == GLOBAL ? "GLOBAL" : profileCode + "/" + regionCode + "/" + versionNumber;
    }
}
