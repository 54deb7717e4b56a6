package pl.dormezo.mpp.mp.api.dto.region;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An entry of a region's timeline: from validFrom on, the version is the region's effective one.
 */
@Data
@NoArgsConstructor
public class RegionVersionScheduleDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer regionVersionId;

    private String regionCode;

    private String versionNumber;

    private Date validFrom;

    /** The end of the entry: the validFrom of the region's next entry, or null for the last one. */
    private Date validTo;

    /** The number of the scheduled version (the same as {@link #getVersionNumber()}). */
    public String getNumber() {
        return versionNumber;
    }
}
