/*
 * Value object naming a region version by its region identifier, which holds the profile and
 * region codes, plus a version name. The profile and region codes are read through the wrapped
 * RegionIdentifier. equals and hashCode combine both parts.
 */
package pl.dormezo.mpp.mp.api.dto.region;

/**
 * Identyfikator wersji regionu.
 *
 */
public class RegionVersionIdentifier {
    private RegionIdentifier regionIdentifier;
    private String version;

    /**
     * Tworzy nowy obiekt identyfikatora.
     *
     * @param profileCode  identyfikator profilu
     * @param regionCode identyfikator regionu
     * @param version nazwa wersji
     */
    public RegionVersionIdentifier(String profileCode, String regionCode, String version) {
        // Wraps the two codes in a new RegionIdentifier and delegates to the other constructor.
        this(new RegionIdentifier(profileCode, regionCode), version);
    }

    /**
     * Tworzy nowy obiekt identyfikatora.
     *
     * @param regionIdentifier identyfikator regionu
     * @param version nazwa wersji
     */
    public RegionVersionIdentifier(RegionIdentifier regionIdentifier, String version) {
        this.regionIdentifier = regionIdentifier;
        this.version = version;
    }

    public RegionIdentifier getRegionIdentifier() {
        return regionIdentifier;
    }

    public void setRegionIdentifier(RegionIdentifier regionIdentifier) {
        this.regionIdentifier = regionIdentifier;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Needs a non-null regionIdentifier, otherwise a NullPointerException is thrown. equals and
     * hashCode likewise dereference both regionIdentifier and version.
     */
    public String getProfileCode() {
        return regionIdentifier.getProfileCode();
    }

    public String getRegionCode() {
        return regionIdentifier.getRegionCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RegionVersionIdentifier that = (RegionVersionIdentifier) o;

        // Equality requires the same concrete class, an equal region identifier and an equal
        // version name.
        if (!regionIdentifier.equals(that.regionIdentifier)) return false;
        return version.equals(that.version);

    }

    @Override
    public int hashCode() {
        int result = regionIdentifier.hashCode();
        // Uses the usual 31-multiplier combination, so two objects that are equal under equals
        // also get equal hash codes.
        result = 31 * result + version.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "VersionIdentifier{" + regionIdentifier +
                ", version='" + version + '\'' +
                '}';
    }
}
