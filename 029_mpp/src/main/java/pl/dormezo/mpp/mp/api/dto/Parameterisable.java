package pl.dormezo.mpp.mp.api.dto;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import pl.dormezo.hyperon.common.security.domain.SystemRights;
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

    /** The names of the element's tags, in order. */
    default List<String> getCategoriesNames() {
        List<String> names = new ArrayList<>();
        if (getCategories() != null) {
            getCategories().forEach(tag -> names.add(tag.getName()));
        }
        return names;
    }

    /**
     * The rights needed to change the element: PAR_W_CAT_ with the name of each of its
     * access-controlled tags.
     */
    default Set<String> getWriteAccessControlCategories() {
        return accessControlRights(SystemRights.PAR_W_CAT_);
    }

    /**
     * The rights that let one read the element: PAR_R_CAT_ with the name of each of its
     * access-controlled tags.
     */
    default Set<String> getReadAccessControlCategories() {
        return accessControlRights(SystemRights.PAR_R_CAT_);
    }

    private Set<String> accessControlRights(SystemRights prefix) {
        Set<String> rights = new LinkedHashSet<>();
        if (getCategories() != null) {
            getCategories().stream()
                    .filter(tag -> tag != null && tag.isAccessControl())
                    .forEach(tag -> rights.add(prefix.name() + tag.getName()));
        }
        return rights;
    }
}
