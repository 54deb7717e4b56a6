/*
 * Carries a profile's region with its identity, descriptive fields, creation data and versions
 * between layers.
 */
package pl.dormezo.mpp.mp.api.dto.region;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A region of a profile with its versions.
 */
@Data
@NoArgsConstructor
public class RegionDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String code;

    private String name;

    private String description;

    private String profileCode;

    private String createdBy;

    private Date createdDate;

    /**
     * Starts empty, so a region built with only a code still has a usable list of versions.
     */
    private List<RegionVersionDto> regionVersions = new ArrayList<>();

    public RegionDto(String code) {
        this.code = code;
    }
}
