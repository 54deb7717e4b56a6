/*
 * Turns parameter-entry requests into calls on the parameter entry services. Search builds a
 * positional level filter and an optional page request, then queries MpService. Insert, update,
 * truncate and delete wrap their arguments into the criteria and value-holder objects that
 * ParameterEntryCrudService takes. The class holds no state beyond its two injected services, so
 * its methods need no particular call order.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.integration.model.parameterentry.SearchConfiguration;
import pl.dormezo.mpp.integration.model.util.Page;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryModificationCriteria;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryUpdateResult;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryUpdateValuesHolder;
import pl.dormezo.mpp.mp.service.parameter.entry.search.ParameterEntrySearchCriteria;

@Component
class ParameterEntryHelper {

  private final ParameterEntryCrudService parameterEntryCrudService;
  private final MpService mpService;

  ParameterEntryHelper(ParameterEntryCrudService parameterEntryCrudService, MpService mpService) {
    this.parameterEntryCrudService = parameterEntryCrudService;
    this.mpService = mpService;
  }


  /**
   * Two settings come from searchConfiguration: its like-search flag is copied onto the filter,
   * and its page, if present, becomes a Spring PageRequest.
   */
  List<ParameterEntryDto> search(ParameterDto parameter, Map<String, String> levelMapping, SearchConfiguration searchConfiguration) {
    return mpService.find(parameter.getId(), createSearchFilter(parameter, levelMapping, searchConfiguration.isLikeSearch()), convertPage(searchConfiguration.getPage()));
  }

  /**
   * Builds one slot per parameter level and puts each mapped value at its level number minus one;
   * levels missing from the mapping stay null. Example: a parameter with three levels and the
   * mapping {b=x}, where b is level 2, gives [null, x, null]. Each key has to be a level code of
   * the parameter; validateEntryLevelCodes reports keys that are not.
   */
  private MatrixFilter createSearchFilter(ParameterDto parameter, Map<String, String> levelMapping, boolean likeSearch) {
    String[] levels = new String[parameter.getLevelCount()];
    for (String levelCode : levelMapping.keySet()) {
      levels[parameter.getLevelNo(levelCode) - 1] = levelMapping.get(levelCode);
    }
    return new MatrixFilter(levels).withLikeSearch(likeSearch);
  }

  private PageRequest convertPage(Page page) {
    // A missing page is passed on as null, not replaced by a default page.
    return page == null ? null : PageRequest.of(page.getPage(), page.getSize());
  }

  int insert(int parameterId, Collection<String[]> entries) {
    return parameterEntryCrudService.insert(parameterId, entries);
  }

  ParameterEntryUpdateResult update(int parameterId, int levelsCount, String[] entryKey, Collection<String[]> newValues) {
    // The same entryKey builds the criteria that select the rows to change. Its length is also
    // passed to the value holder, next to the total level count.
    return parameterEntryCrudService.update(new ParameterEntryModificationCriteria(entryKey, parameterId, levelsCount), new ParameterEntryUpdateValuesHolder(levelsCount, entryKey.length, newValues));
  }

  void truncate(int parameterId) {
    parameterEntryCrudService.truncate(parameterId);
  }

  int delete(int parameterId, String[] filterKey, int parameterLevelsCount) {
    return parameterEntryCrudService.delete(new ParameterEntrySearchCriteria(filterKey, parameterId, parameterLevelsCount, true, true));
  }
}
