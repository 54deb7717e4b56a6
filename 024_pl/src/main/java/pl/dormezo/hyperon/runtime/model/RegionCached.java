/*
 * Immutable key of a region code and a version number, carrying an optional version id. Lombok
 * builds equals and hashCode from the code and number only, so two instances differing only in
 * versionId are equal. The no-argument constructor gives empty strings and a null id.
 */
package pl.dormezo.hyperon.runtime.model;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(of = {"regionCode", "versionNumber"})
public class RegionCached {
    private final String regionCode;
    private final String versionNumber;
    private final Integer versionId;

    public RegionCached() {
        this.regionCode = "";
        this.versionNumber = "";
        this.versionId = null;
    }

    @Override
    public String toString() {
        // Leaves out versionId, matching the fields used for equality.
        return "MpRegionCached [regionCode=" + regionCode + ", versionNumber=" + versionNumber + "]";
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public Integer getVersionId() {
        return versionId;
    }

    public RegionCached(String regionCode, String versionNumber, Integer versionId) {
        this.regionCode = regionCode;
        this.versionNumber = versionNumber;
        this.versionId = versionId;
    }
}
