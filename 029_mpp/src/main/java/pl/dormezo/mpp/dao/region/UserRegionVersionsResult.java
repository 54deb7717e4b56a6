package pl.dormezo.mpp.dao.region;

import lombok.Getter;
import lombok.ToString;

/**
 * One row of {@link RegionVersionDao#findUserVersions}: a region version together with the version
 * number the user picked for its region (null when the user picked none).
 */
@Getter
@ToString
public class UserRegionVersionsResult {

    private final String regionCode;

    private final String userVersionNumber;

    private final boolean active;

    private final String description;

    private final String number;

    public UserRegionVersionsResult(String regionCode, String userVersionNumber, int active, String description, String number) {
        this.regionCode = regionCode;
        this.userVersionNumber = userVersionNumber;
        this.active = active == 1;
        this.description = description;
        this.number = number;
    }

    /**
     * True when this row's version is the one the user works on.
     */
    public boolean isUserVersion() {
        return number != null && number.equals(userVersionNumber);
    }
}
