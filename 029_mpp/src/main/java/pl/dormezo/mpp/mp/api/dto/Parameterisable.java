package pl.dormezo.mpp.mp.api.dto;

import java.util.List;

import pl.dormezo.mpp.mp.api.dto.category.TagDto;

/**
 * What parameters and functions share: a code, tags, and the region version they may be attached
 * to.
 */
public interface Parameterisable {

    Integer getId();

    String getCode();

    List<TagDto> getCategories();

    Integer getRegionVersionId();

    String getRegionCode();

    String getRegionVersionNumber();
}
