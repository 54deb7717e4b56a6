/*
 * Immutable region code and version number, with getters and equals/hashCode generated by Lombok.
 * Equality ignores versionId, so instances with equal code and version match even with different
 * ids.
 */
package pl.dormezo.hyperon.runtime.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(exclude = "versionId")
public class MpRegionCached {

    private final String regionCode;
    private final String versionNumber;
    private final Integer versionId;

    /**
     * The no-argument constructor yields empty strings and a null versionId.
     */
    public MpRegionCached() {
        this.regionCode = "";
        this.versionNumber = "";
        this.versionId = null;
    }

    public MpRegionCached(String regionCode, String versionNumber, int versionId) {
        this.regionCode = regionCode;
        this.versionNumber = versionNumber;
        this.versionId = versionId;
    }

    @Override
    public String toString() {
        return "MpRegionCached [regionCode=" + regionCode + ", versionNumber=" + versionNumber + "]";
    }

}
