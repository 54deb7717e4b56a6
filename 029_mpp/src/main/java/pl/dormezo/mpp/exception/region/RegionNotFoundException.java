/*
 * Unchecked exception carrying the region code and the profile code that found nothing, both
 * readable through getters.
 */
package pl.dormezo.mpp.exception.region;

import lombok.Getter;

/**
 * No region with the code in the profile.
 */
@Getter
public class RegionNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String regionCode;

    private final String profileCode;

    public RegionNotFoundException(String regionCode, String profileCode) {
        // For codes R1 and P the message reads "Region R1 not found in profile P".
        super("Region " + regionCode + " not found in profile " + profileCode);
        this.regionCode = regionCode;
        this.profileCode = profileCode;
    }
}
