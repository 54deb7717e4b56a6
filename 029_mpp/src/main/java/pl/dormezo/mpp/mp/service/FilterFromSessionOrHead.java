package pl.dormezo.mpp.mp.service;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;

/**
 * Picks one copy of each parameter (by code and region version): the work session's copy when
 * there is one, else the head.
 */
public final class FilterFromSessionOrHead {

    private FilterFromSessionOrHead() {
    }

    public static Set<Integer> filter(Collection<ParameterDto> parameters) {
        Map<String, ParameterDto> chosen = new LinkedHashMap<>();
        for (ParameterDto parameter : parameters) {
            String key = parameter.getCode() + "@" + parameter.getRegionVersionId();
            ParameterDto current = chosen.get(key);
            if (current == null || (current.isHead() && !parameter.isHead())) {
                chosen.put(key, parameter);
            }
        }
        return chosen.values().stream().map(ParameterDto::getId).collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
