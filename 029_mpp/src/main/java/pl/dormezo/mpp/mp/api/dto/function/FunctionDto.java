package pl.dormezo.mpp.mp.api.dto.function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.SerializationUtils;
import pl.dormezo.mpp.mp.api.dto.Parameterisable;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;

/**
 * A function: its code, language (type), implementation, tags and the region version it may be
 * attached to. id is the id of this copy; elementId the id under which the copy is tracked in work
 * sessions and elementSid the session that made it. A function without a region version is global.
 */
@Data
@NoArgsConstructor
public class FunctionDto implements Parameterisable, Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private int elementId;

    private int elementSid;

    private String code;

    private String description;

    private String type;

    private String profileCode;

    private FunctionImplDto impl;

    private RegionDto region;

    private RegionVersionDto regionVersion;

    private List<TagDto> categories = new ArrayList<>();

    private String digest;

    private boolean head;

    private boolean archive;

    private Date lastUpdate;

    private String lastUpdateBy;

    public FunctionDto(String code) {
        this.code = code;
    }

    /**
     * The name of a function is its code.
     */
    public String getName() {
        return code;
    }

    public void setName(String name) {
        this.code = name;
    }

    public int getSessionId() {
        return elementSid;
    }

    public boolean isGlobalFunction() {
        return regionVersion == null;
    }

    @Override
    public Integer getRegionVersionId() {
        return regionVersion == null ? null : regionVersion.getId();
    }

    @Override
    public String getRegionCode() {
        if (regionVersion != null && regionVersion.getRegionCode() != null) {
            return regionVersion.getRegionCode();
        }
        return region == null ? null : region.getCode();
    }

    @Override
    public String getRegionVersionNumber() {
        return regionVersion == null ? null : regionVersion.getNumber();
    }

    /**
     * "REGION/NUMBER", or an empty text for a global function.
     */
    public String getRegionString() {
        return isGlobalFunction() ? "" : getRegionCode() + "/" + getRegionVersionNumber();
    }

    /**
     * Sets the formal arguments of the implementation (creating it when missing) and returns this
     * function.
     */
    public FunctionDto withArgs(Iterable<FunctionFormalArgumentDto> args) {
        List<FunctionFormalArgumentDto> list = new ArrayList<>();
        args.forEach(list::add);
        implementation().setArguments(list);
        return this;
    }

    /**
     * Sets the body of the implementation (creating it when missing) and returns this function.
     */
    public FunctionDto withBody(String body) {
        implementation().setBody(body);
        return this;
    }

    private FunctionImplDto implementation() {
        if (impl == null) {
            impl = new FunctionImplDto();
        }
        return impl;
    }

    public void clearRegion() {
        this.region = null;
        this.regionVersion = null;
    }

    public List<String> getCategoriesNames() {
        return categories.stream().map(TagDto::getName).collect(Collectors.toList());
    }

    /**
     * Adds the tags not yet held; a plain category is taken as the tag of the same name.
     */
    public void addCategories(Collection<? extends CategoryDto> tags) {
        for (CategoryDto category : tags) {
            TagDto tag = category instanceof TagDto ? (TagDto) category : toTag(category);
            if (!categories.contains(tag)) {
                categories.add(tag);
            }
        }
    }

    private static TagDto toTag(CategoryDto category) {
        TagDto tag = new TagDto();
        tag.setId(category.getId());
        tag.setName(category.getName());
        tag.setDescription(category.getDescription());
        tag.setAccessControl(category.isAccessControl());
        return tag;
    }

    public void removeCategories(Collection<TagDto> tags) {
        categories.removeAll(tags);
    }

    /**
     * A copy of the same language, with its own list of tags and its own implementation.
     */
    public FunctionDto copy() {
        FunctionDto copy = newInstance();
        copy.id = id;
        copy.elementId = elementId;
        copy.elementSid = elementSid;
        copy.code = code;
        copy.description = description;
        copy.type = type;
        copy.profileCode = profileCode;
        copy.impl = SerializationUtils.clone(impl);
        copy.region = region;
        copy.regionVersion = regionVersion;
        copy.categories = new ArrayList<>(categories);
        copy.digest = digest;
        copy.head = head;
        copy.archive = archive;
        copy.lastUpdate = lastUpdate;
        copy.lastUpdateBy = lastUpdateBy;
        return copy;
    }

    protected FunctionDto newInstance() {
        return new FunctionDto();
    }
}
