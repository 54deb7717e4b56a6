/*
 * Converts functions between the service's FunctionDto and the snapshot's FunctionModel. Export is
 * static and keeps the code, implementation and category names; import derives the language type
 * from the implementation's class, resolves tag names against the active categories, and for a
 * region-bound function first looks up the region and its version, failing before anything is
 * built when either is missing. The region-bound import reuses the global one and then adds
 * profile, region and version.
 */
package pl.dormezo.mpp.snapshot.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.exception.region.RegionNotFoundException;
import pl.dormezo.mpp.exception.region.RegionVersionNotFoundException;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.PythonFunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.region.RegionService;

/**
 * Turns functions into snapshot models (export) and snapshot models back into functions (import).
 * On import a function of a region version is attached to that version of the region of the
 * profile, which must exist; tags are matched by name to the active tags, and a name with no tag
 * gives a new tag of that name.
 */
public class FunctionModelFactory {

    private final RegionService regionService;
    private final CategoryManagementService categoryService;

    public FunctionModelFactory(RegionService regionService, CategoryManagementService categoryService) {
        this.regionService = regionService;
        this.categoryService = categoryService;
    }

    /**
     * Export needs no services, hence static; the DTO's implementation object is passed to the
     * model directly.
     */
    public static FunctionModel create(FunctionDto function) {
        FunctionModel model = new FunctionModel();
        model.setCode(function.getCode());
        model.setImplementation(function.getImpl());
        List<String> categories = new ArrayList<>();
        // A function without categories exports an empty tag list, not null.
        if (function.getCategories() != null) {
            for (CategoryDto category : function.getCategories()) {
                categories.add(category.getName());
            }
        }
        model.setCategories(categories);
        return model;
    }

    /**
     * A global function.
     */
    public FunctionDto create(FunctionModel model) {
        FunctionDto function = new FunctionDto();
        // The model's code is stored as the function's name.
        function.setName(model.getCode());
        function.setType(getType(model.getImplementation()).toString());
        function.setImpl(model.getImplementation());
        function.addCategories(getCategories(model.getCategories()));
        return function;
    }

    /**
     * A function of the given profile's region version.
     */
    public FunctionDto create(FunctionModel model, ParFunRegionInfoModel regionInfo) {
        // The region is looked up by code within the profile, then its version by the region's id,
        // so a missing region throws before any version lookup.
        RegionDto region = regionService.getByCode(regionInfo.getRegionCode(), regionInfo.getProfileCode());
        if (region == null) {
            throw new RegionNotFoundException(regionInfo.getRegionCode(), regionInfo.getProfileCode());
        }
        RegionVersionDto version = regionService.findVersionBy(region.getId(), regionInfo.getVersionNumber());
        if (version == null) {
            throw new RegionVersionNotFoundException(regionInfo.getRegionCode(), regionInfo.getVersionNumber());
        }
        FunctionDto function = create(model);
        function.setProfileCode(regionInfo.getProfileCode());
        function.setRegion(region);
        function.setRegionVersion(version);
        return function;
    }

    private static FunctionType getType(FunctionImplDto implementation) {
        // Python is checked first, then Groovy; any other implementation, null included, is taken
        // as RHINO.
        if (implementation instanceof PythonFunctionDto) {
            return FunctionType.PYTHON;
        }
        return implementation instanceof GroovyFunctionDto ? FunctionType.GROOVY : FunctionType.RHINO;
    }

    private List<TagDto> getCategories(List<String> names) {
        List<TagDto> tags = new ArrayList<>();
        // Null or empty names return an empty list without calling the category service.
        if (names == null || names.isEmpty()) {
            return tags;
        }
        // The merge function keeps the first active category of a repeated name, so duplicate
        // names don't make toMap throw.
        Map<String, CategoryDto> activeByName = categoryService.getAllActiveCategories().stream()
                .collect(Collectors.toMap(CategoryDto::getName, Function.identity(), (first, second) -> first));
        for (String name : names) {
            CategoryDto category = activeByName.get(name);
            // One tag per listed name, in order, repeats included; a name with no active category
            // gets a tag carrying only that name, otherwise id, name, description and access
            // control are copied.
            tags.add(category == null
                    ? new TagDto(name)
                    : new TagDto(category.getId(), category.getName(), category.getDescription(), true, category.isAccessControl()));
        }
        return tags;
    }
}
