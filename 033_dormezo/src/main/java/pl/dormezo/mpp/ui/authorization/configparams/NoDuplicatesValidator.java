package pl.dormezo.mpp.ui.authorization.configparams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;

/**
 * Finds config params that clash: equal by ConfigParamsDto.equals (same area and param code).
 */
class NoDuplicatesValidator {

    private final Collection<ConfigParamsDto> params;

    NoDuplicatesValidator(Collection<ConfigParamsDto> params) {
        this.params = params;
    }

    /**
     * Each clashing param (the first of its group) mapped to every param of its group, itself
     * included; params without a twin are left out, so an empty map means no duplicates.
     */
    Map<ConfigParamsDto, List<ConfigParamsDto>> getDuplicates() {
        Map<ConfigParamsDto, List<ConfigParamsDto>> groups = new LinkedHashMap<>();
        for (ConfigParamsDto param : params) {
            groups.computeIfAbsent(param, key -> new ArrayList<>()).add(param);
        }
        groups.values().removeIf(group -> group.size() < 2);
        return groups;
    }
}
