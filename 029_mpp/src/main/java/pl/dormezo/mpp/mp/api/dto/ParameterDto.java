package pl.dormezo.mpp.mp.api.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;

/**
 * A parameter (decision table): its definition, levels and settings. id is the id of this copy;
 * elementId the id under which the copy is tracked in work sessions and elementSid the session that
 * made it. A parameter without a region version is global. A slave (alias) parameter reads the
 * matrix of its master, named by masterName.
 */
@Data
@NoArgsConstructor
public class ParameterDto implements Parameterisable, Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private int elementId;

    private int elementSid;

    private String code;

    private String description;

    /** The name shown for the parameter ("Description" when it has none of its own). */
    private String label = "Description";

    /** The sort of the rows: "code dir lang [sensitive] [text]" per level, comma-joined. */
    private String sort;

    private String profileCode;

    private RegionDto region;

    private RegionVersionDto regionVersion;

    private List<InputLevelDto> inputLevels = new ArrayList<>();

    private List<OutputLevelDto> outputLevels = new ArrayList<>();

    private List<TagDto> categories = new ArrayList<>();

    private boolean slave;

    private String masterName;

    private boolean dictionary;

    private boolean distinct;

    private boolean matchRequired;

    private boolean cacheable = true;

    private boolean externalSource;

    private String externalDataSource;

    private String externalInMemQuery;

    private String externalNonMemQuery;

    private boolean autoRefresh;

    private String autoRefreshPeriod;

    private boolean head;

    private boolean archive;

    private Date lastUpdate;

    private String lastUpdateBy;

    /** The SHA-1 of the parameter's matrix, when it was read (see ParamSha1Service). */
    private String digest;

    public ParameterDto(String code) {
        this.code = code;
    }

    /**
     * The name of a parameter is its code.
     */
    public String getName() {
        return code;
    }

    public boolean isAlias() {
        return slave;
    }

    /**
     * A parameter that is no alias is a master: aliases name it in masterName.
     */
    public boolean isMaster() {
        return !slave;
    }

    public boolean isGlobalParameter() {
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

    public int getLevelCount() {
        return inputLevels.size() + outputLevels.size();
    }

    /**
     * Input levels followed by output levels, the order of the matrix columns.
     */
    public List<ParameterLevelDto> getAllLevels() {
        List<ParameterLevelDto> all = new ArrayList<>(inputLevels);
        all.addAll(outputLevels);
        return all;
    }

    /** The work session that made this copy (elementSid). */
    public int getSessionId() {
        return elementSid;
    }

    /**
     * The level of the 0-based matrix column (input levels first, then output levels).
     */
    public ParameterLevelDto getLevel(int index) {
        return getAllLevels().get(index);
    }

    /**
     * The 1-based column of the level with the code, or null when the parameter has no such level.
     */
    public Integer getLevelNo(String levelCode) {
        List<ParameterLevelDto> all = getAllLevels();
        for (int i = 0; i < all.size(); i++) {
            if (levelCode != null && levelCode.equalsIgnoreCase(all.get(i).getCode())) {
                return i + 1;
            }
        }
        return null;
    }

    public List<String> getUniqueCodesFromAllLevels() {
        Set<String> codes = new LinkedHashSet<>();
        for (ParameterLevelDto level : getAllLevels()) {
            if (level.getCode() != null) {
                codes.add(level.getCode());
            }
        }
        return new ArrayList<>(codes);
    }

    public void addCategories(Collection<TagDto> tags) {
        for (TagDto tag : tags) {
            if (!categories.contains(tag)) {
                categories.add(tag);
            }
        }
    }

    public void removeTags(Collection<TagDto> tags) {
        categories.removeAll(tags);
    }

    /**
     * A copy with its own lists of levels and tags.
     */
    public ParameterDto copy() {
        ParameterDto copy = new ParameterDto();
        copy.id = id;
        copy.elementId = elementId;
        copy.elementSid = elementSid;
        copy.code = code;
        copy.description = description;
        copy.label = label;
        copy.sort = sort;
        copy.profileCode = profileCode;
        copy.region = region;
        copy.regionVersion = regionVersion;
        copy.inputLevels = new ArrayList<>(inputLevels);
        copy.outputLevels = new ArrayList<>(outputLevels);
        copy.categories = new ArrayList<>(categories);
        copy.slave = slave;
        copy.masterName = masterName;
        copy.dictionary = dictionary;
        copy.distinct = distinct;
        copy.matchRequired = matchRequired;
        copy.cacheable = cacheable;
        copy.externalSource = externalSource;
        copy.externalDataSource = externalDataSource;
        copy.externalInMemQuery = externalInMemQuery;
        copy.externalNonMemQuery = externalNonMemQuery;
        copy.autoRefresh = autoRefresh;
        copy.autoRefreshPeriod = autoRefreshPeriod;
        copy.head = head;
        copy.archive = archive;
        copy.lastUpdate = lastUpdate;
        copy.lastUpdateBy = lastUpdateBy;
        copy.digest = digest;
        return copy;
    }
}
