/*
 * Builds a FunctionDto from a pushed FunctionValue and creates any missing region, region version
 * or tag along the way, so resolving writes through the region and tag services. The name comes
 * from the value's code, the type from its type's string form, and the body from FunctionFactory
 * using the type, args and body text. Region handling runs only when a region code is given; it
 * then attaches both a region and a region version. Category codes are looked up in the tag
 * service, and a tag is added for each code that is not found.
 */
package pl.dormezo.mpp.integration.service.push;

import static pl.dormezo.hyperon.common.utils.LoginHelper.getCurrentProfileCode;
import static pl.dormezo.hyperon.common.utils.LoginHelper.getCurrentUserName;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.integration.model.plugin.FunctionValue;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.dao.FunctionFactory;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.tag.TagService;

@Component
@Slf4j
class FunctionResolver {

  private final RegionService regionService;
  private final TagService tagService;

  @Autowired
  FunctionResolver(RegionService regionService,
      TagService tagService) {
    this.regionService = regionService;
    this.tagService = tagService;
  }

  FunctionDto resolveFunction(FunctionValue functionValue) {
    log.trace("resolving new function dto from:{}", functionValue);
    FunctionDto function = new FunctionDto();
    function.setName(functionValue.getCode());
    function.setType(functionValue.getType().toString());
    resolveRegion(function, functionValue);
    resolveCategories(function, functionValue);
    resolveFunctionBody(function, functionValue);
    log.trace("resolved function:{}", function);
    return function;
  }

  private void resolveRegion(FunctionDto function, FunctionValue functionValue) {
    // Without a region code the function gets neither a region nor a version. The version lookup
    // needs the region's id, so the region is resolved or created first.
    if (functionValue.getRegion() != null) {
      RegionDto region = regionService
          .getByCode(functionValue.getRegion(), functionValue.getProfile());
      if (region == null) {
        region = createNewRegion(functionValue.getRegion(), functionValue.getProfile());
      }

      // The version is looked up by region id and the value's version number; a miss creates a
      // version carrying that number.
      RegionVersionDto regionVersion = regionService
          .findVersionBy(region.getId(), functionValue.getVersion());
      if (regionVersion == null) {
        regionVersion = createNewRegionVersion(functionValue, region);
      }

      function.setRegion(region);
      function.setRegionVersion(regionVersion);
    }
  }

  /**
   * The profile code is set only when one is given. The save passes the current profile code, but
   * the read-back uses the value's profile, which may be null. The re-read region, not the local
   * dto, is returned and supplies the id for the version lookup.
   */
  private RegionDto createNewRegion(String regionCode, String profile) {
    RegionDto region = new RegionDto(regionCode);
    region.setCreatedBy(getCurrentUserName());
    region.setCreatedDate(new Date());
    if (profile != null) {
      region.setProfileCode(profile);
    }
    regionService.save(region, getCurrentProfileCode());
    return regionService.getByCode(regionCode, profile);
  }

  private RegionVersionDto createNewRegionVersion(FunctionValue functionValue, RegionDto region) {
    RegionVersionDto regionVersion = new RegionVersionDto();
    regionVersion.setRegionId(region.getId());
    regionVersion.setRegionCode(region.getCode());
    regionVersion.setNumber(functionValue.getVersion());
    regionVersion.setCreatedDate(new Date());
    regionVersion.setCreatedBy(getCurrentUserName());
    // The id returned by the import is copied onto the dto, because this object is attached to the
    // function directly without being reloaded.
    Integer regionVersionId = regionService.importRegionVersion(regionVersion);
    regionVersion.setId(regionVersionId);
    return regionVersion;
  }

  private void resolveCategories(FunctionDto function, FunctionValue functionValue) {
    if (functionValue.getCategories() != null) {
      function.addCategories(getTags(functionValue.getCategories()));
    }
  }

  /**
   * The LinkedHashSet keeps the categories in the order of the given codes.
   */
  private Set<CategoryDto> getTags(Collection<String> tagCodes) {
    Set<CategoryDto> categoryDtos = new LinkedHashSet<>();
    for (String tagCode : tagCodes) {
      // orElseGet calls createTag only when the lookup finds nothing, so existing tags are never
      // re-added.
      CategoryDto categoryDto = tagService.get(tagCode)
          .orElseGet(() -> createTag(tagCode));
      categoryDtos.add(categoryDto);
    }
    return categoryDtos;
  }

  /**
   * Returns the same dto that was passed to add; it is not re-read afterwards.
   */
  private CategoryDto createTag(String tagCode) {
    CategoryDto tag = new CategoryDto();
    tag.setName(tagCode);
    tagService.add(tag);
    return tag;
  }

  private void resolveFunctionBody(FunctionDto function, FunctionValue functionValue) {
    // The body is built from the value's type, args and body text as given.
    FunctionImplDto functionBody = FunctionFactory
        .createFunctionBody(functionValue.getType(), functionValue.getArgs(), functionValue.getBody());
    function.setImpl(functionBody);
  }
}
