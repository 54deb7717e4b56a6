/*
 * Identifies a function by value: four immutable strings set once by the constructors and compared
 * field by field in equals and hashCode, so it can serve as a map key or set member. The
 * one-argument constructor leaves profile, region and version null, giving a global identifier.
 */
package pl.dormezo.mpp.mp.api.dto.function;

import java.io.Serializable;
import java.util.Objects;

/**
 * A function named by its code and, for one attached to a region, the profile, region and version
 * number; a global function has no region.
 */
public class FunctionIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;

    private final String profileCode;

    private final String regionCode;

    private final String versionNumber;

    public FunctionIdentifier(String code) {
        this(code, null, null, null);
    }

    public FunctionIdentifier(String code, String profileCode, String regionCode, String versionNumber) {
        this.code = code;
        this.profileCode = profileCode;
        this.regionCode = regionCode;
        this.versionNumber = versionNumber;
    }

    public String getCode() {
        return code;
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

    /**
     * Only regionCode decides this, so an identifier with a profile and version but a null region
     * still counts as global.
     */
    public boolean isGlobal() {
        return regionCode == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a FunctionIdentifier even
        // with the same four fields.
        if (o == null || getClass() != o.getClass()) return false;
        FunctionIdentifier that = (FunctionIdentifier) o;
        return Objects.equals(code, that.code) && Objects.equals(profileCode, that.profileCode)
                && Objects.equals(regionCode, that.regionCode) && Objects.equals(versionNumber, that.versionNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, profileCode, regionCode, versionNumber);
    }

    @Override
    public String toString() {
        // Code "calc", region "PL" and version "3" print as "calc@PL/3"; the profile is left out,
        // so unequal identifiers from two profiles can print alike.
        return isGlobal() ? code : code + "@" + regionCode + "/" + versionNumber;
    }
}
