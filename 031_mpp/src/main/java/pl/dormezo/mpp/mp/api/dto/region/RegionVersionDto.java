package pl.dormezo.mpp.mp.api.dto.region;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A version of a region. active marks the region's system (active) version; editionDisable a
 * version that can no longer be changed.
 */
@Data
@NoArgsConstructor
public class RegionVersionDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer regionId;

    private String regionCode;

    private String profileCode;

    private String number;

    private String description;

    private boolean active;

    private boolean editionDisable;

    private String createdBy;

    private Date createdDate;

    private Date lastUpdate;

    public RegionVersionDto(Integer id, Integer regionId, String regionCode, String number) {
        this.id = id;
        this.regionId = regionId;
        this.regionCode = regionCode;
        this.number = number;
    }

    /**
     * A copy with the same fields, to be changed without touching this one.
     */
    public RegionVersionDto copy() {
        RegionVersionDto copy = new RegionVersionDto(id, regionId, regionCode, number);
        copy.setProfileCode(profileCode);
        copy.setDescription(description);
        copy.setActive(active);
        copy.setEditionDisable(editionDisable);
        copy.setCreatedBy(createdBy);
        copy.setCreatedDate(createdDate);
        copy.setLastUpdate(lastUpdate);
        return copy;
    }

    /**
     * "REGION/NUMBER", the form in which a version is named in messages and exports.
     */
    public String getFullName() {
        return regionCode + "/" + number;
    }
}
