/*
 * Converts parameters between the service's ParameterDto and the snapshot's ParameterModel. Export
 * is static and copies scalar fields, category names and both level lists; import copies them
 * back, turns category names into tags by matching active categories, and gives each level an
 * index from its list position. For a region-bound parameter the region is found by code in the
 * profile and its version by number, and a missing one throws before the parameter is built; the
 * global import is then reused and the profile, region and version are set on its result.
 */
package pl.dormezo.mpp.snapshot.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import pl.dormezo.mpp.exception.region.RegionNotFoundException;
import pl.dormezo.mpp.exception.region.RegionVersionNotFoundException;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.region.RegionService;

/**
 * Turns parameters into snapshot models (export) and snapshot models back into parameters
 * (import). On import a parameter of a region version is attached to that version of the region of
 * the profile, which must exist; tags are matched by name to the active tags, and a name with no
 * tag gives a new tag of that name. Levels are numbered in the order the model lists them.
 */
public class ParameterModelFactory {

    private final RegionService regionService;
    private final CategoryManagementService categoryService;

    public ParameterModelFactory(RegionService regionService, CategoryManagementService categoryService) {
        this.regionService = regionService;
        this.categoryService = categoryService;
    }

    /**
     * Static because it needs neither service; the level lists keep the DTO's order.
     */
    public static ParameterModel create(ParameterDto parameter) {
        ParameterModel model = new ParameterModel();
        model.setCode(parameter.getCode());
        model.setDescription(parameter.getDescription());
        model.setLabel(parameter.getLabel());
        model.setMatchRequired(parameter.isMatchRequired());
        model.setSort(parameter.getSort());
        model.setExternalDataSource(parameter.getExternalDataSource());
        model.setMasterName(parameter.getMasterName());
        model.setDictionary(parameter.isDictionary());
        // Null DTO lists are skipped, leaving the model's lists empty rather than null.
        if (parameter.getCategories() != null) {
            for (CategoryDto category : parameter.getCategories()) {
                model.getCategories().add(category.getName());
            }
        }
        if (parameter.getInputLevels() != null) {
            for (InputLevelDto level : parameter.getInputLevels()) {
                model.getInputLevels().add(toModel(level));
            }
        }
        if (parameter.getOutputLevels() != null) {
            for (OutputLevelDto level : parameter.getOutputLevels()) {
                model.getOutputLevels().add(toModel(level));
            }
        }
        return model;
    }

    /**
     * A global parameter.
     */
    public ParameterDto create(ParameterModel model) {
        // Every scalar field is copied back one to one.
        ParameterDto parameter = new ParameterDto();
        parameter.setCode(model.getCode());
        parameter.setDescription(model.getDescription());
        parameter.setLabel(model.getLabel());
        parameter.setMatchRequired(model.isMatchRequired());
        parameter.setSort(model.getSort());
        parameter.setExternalDataSource(model.getExternalDataSource());
        parameter.setMasterName(model.getMasterName());
        parameter.setDictionary(model.isDictionary());
        parameter.setCategories(getCategories(model.getCategories()));
        // Input and output levels are numbered separately, each from 0.
        List<InputLevelDto> inputLevels = new ArrayList<>();
        for (ParameterModel.InputLevelModel level : model.getInputLevels()) {
            // The index is the list's size before the add, so it equals the level's position:
            // three input levels get 0, 1 and 2.
            inputLevels.add(toDto(level, inputLevels.size()));
        }
        List<OutputLevelDto> outputLevels = new ArrayList<>();
        for (ParameterModel.OutputLevelModel level : model.getOutputLevels()) {
            outputLevels.add(toDto(level, outputLevels.size()));
        }
        parameter.setInputLevels(inputLevels);
        parameter.setOutputLevels(outputLevels);
        return parameter;
    }

    /**
     * A parameter of the given profile's region version.
     */
    public ParameterDto create(ParameterModel model, ParFunRegionInfoModel regionInfo) {
        // Looked up by code within the profile; the version lookup needs the region's id, so it
        // must come second.
        RegionDto region = regionService.getByCode(regionInfo.getRegionCode(), regionInfo.getProfileCode());
        if (region == null) {
            throw new RegionNotFoundException(regionInfo.getRegionCode(), regionInfo.getProfileCode());
        }
        RegionVersionDto version = regionService.findVersionBy(region.getId(), regionInfo.getVersionNumber());
        if (version == null) {
            throw new RegionVersionNotFoundException(regionInfo.getRegionCode(), regionInfo.getVersionNumber());
        }
        // Reusing the global import keeps both paths identical except for the three fields set
        // after it.
        ParameterDto parameter = create(model);
        parameter.setProfileCode(regionInfo.getProfileCode());
        parameter.setRegion(region);
        parameter.setRegionVersion(version);
        return parameter;
    }

    /**
     * The DTO's index is not copied; on export a level's position in the list stands for it.
     */
    private static ParameterModel.InputLevelModel toModel(InputLevelDto level) {
        ParameterModel.InputLevelModel model = new ParameterModel.InputLevelModel();
        model.setCode(level.getCode());
        model.setLabel(level.getLabel());
        model.setType(level.getType());
        model.setSource(level.getSource());
        model.setMatcher(level.getMatcher());
        model.setReverseMatcher(level.isReverseMatcher());
        model.setUnion(level.isUnion());
        return model;
    }

    private static ParameterModel.OutputLevelModel toModel(OutputLevelDto level) {
        ParameterModel.OutputLevelModel model = new ParameterModel.OutputLevelModel();
        model.setCode(level.getCode());
        model.setLabel(level.getLabel());
        model.setType(level.getType());
        model.setExternal(level.isExternal());
        model.setArray(level.isArray());
        return model;
    }

    /**
     * The index comes from the caller, not from the model, which has no index field.
     */
    private static InputLevelDto toDto(ParameterModel.InputLevelModel model, int index) {
        InputLevelDto level = new InputLevelDto();
        level.setCode(model.getCode());
        level.setLabel(model.getLabel());
        level.setType(model.getType());
        level.setIndex(index);
        level.setSource(model.getSource());
        level.setMatcher(model.getMatcher());
        level.setReverseMatcher(model.isReverseMatcher());
        level.setUnion(model.isUnion());
        return level;
    }

    /**
     * Same as the input variant: position-derived index plus the external and array flags.
     */
    private static OutputLevelDto toDto(ParameterModel.OutputLevelModel model, int index) {
        OutputLevelDto level = new OutputLevelDto();
        level.setCode(model.getCode());
        level.setLabel(model.getLabel());
        level.setType(model.getType());
        level.setIndex(index);
        level.setExternal(model.isExternal());
        level.setArray(model.isArray());
        return level;
    }

    private List<TagDto> getCategories(List<String> names) {
        List<TagDto> tags = new ArrayList<>();
        // Null or empty names return an empty list without asking the category service.
        if (names == null || names.isEmpty()) {
            return tags;
        }
        // When two active categories share a name the first is kept, so toMap does not throw on
        // the duplicate key.
        Map<String, CategoryDto> activeByName = categoryService.getAllActiveCategories().stream()
                .collect(Collectors.toMap(CategoryDto::getName, Function.identity(), (first, second) -> first));
        for (String name : names) {
            CategoryDto category = activeByName.get(name);
            // Each listed name yields one tag in order, repeats included; an unmatched name gets a
            // tag with only the name, a matched one copies id, name, description and access
            // control.
            tags.add(category == null
                    ? new TagDto(name)
                    : new TagDto(category.getId(), category.getName(), category.getDescription(), true, category.isAccessControl()));
        }
        return tags;
    }
}
