/*
 * Unchecked exception recording which version number was missing from which region.
 */
package pl.dormezo.mpp.exception.region;

import lombok.Getter;

/**
 * No version with the number in the region.
 */
@Getter
public class RegionVersionNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String regionCode;

    private final String versionNumber;

    public RegionVersionNotFoundException(String regionCode, String versionNumber) {
        // The message names the version before the region, the reverse of the argument order:
        // ("R1", "2") gives "Version 2 of region R1 not found".
        super("Version " + versionNumber + " of region " + regionCode + " not found");
        this.regionCode = regionCode;
        this.versionNumber = versionNumber;
    }
}
