package pl.dormezo.mpp.integration.model.metadata;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A region of a profile with its versions that are not archived and the number of the active one.
 */
@Data
@NoArgsConstructor
public class HyperonApiRegionDto {

    private Integer id;

    private String code;

    private String profile;

    private String activeVersion;

    private List<HyperonApiVersionDto> versions = new ArrayList<>();

    public HyperonApiRegionDto(Integer id, String code) {
        this.id = id;
        this.code = code;
    }

    public void addVersion(HyperonApiVersionDto version) {
        versions.add(version);
    }
}
