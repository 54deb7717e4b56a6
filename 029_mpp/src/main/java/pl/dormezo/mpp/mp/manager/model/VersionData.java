/*
 * An immutable, serializable snapshot of a region version; Lombok generates the getters, toString
 * and an all-args constructor whose parameters follow the field order, the order in which
 * VersionCacheManager.toData passes them.
 */
package pl.dormezo.mpp.mp.manager.model;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;

/**
 * A cached region version: enough to name and pick it without reading the database.
 */
@Getter
@ToString
@AllArgsConstructor
public class VersionData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int id;

    private final int regionId;

    private final String regionCode;

    private final String number;

    private final boolean active;

    private final String description;

    private final String profile;

    private final Date lastUpdate;

    public RegionVersionDto toDto() {
        // Fills the four constructor values, then copies the rest with setters, with profile going
        // into profileCode.
        RegionVersionDto dto = new RegionVersionDto(id, regionId, regionCode, number);
        dto.setActive(active);
        dto.setDescription(description);
        dto.setProfileCode(profile);
        dto.setLastUpdate(lastUpdate);
        return dto;
    }
}
