package pl.dormezo.mpp.mp.service.globalsearch;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

import pl.dormezo.mpp.domain.mp.ParameterLevelJPA;
import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchEntryDto;
import pl.dormezo.mpp.mp.context.ContextInspector;
import pl.dormezo.mpp.mp.context.ContextInspector.ContextModel;
import pl.dormezo.mpp.mp.dao.parameter.ParameterLevelDao;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchElement;
import pl.dormezo.mpp.mp.search.global.entry.GlobalSearchEntry;
import pl.dormezo.mpp.mp.search.global.util.PhraseMatcher;

/**
 * Turns an entry of the global search into what a user is shown: the name of what holds the find
 * and its location (region and version, the matrix level of a cell, the domain attribute, the
 * context paths), the number of matches and the value; of free text (a description, a function
 * body) the value is the lines that match.
 */
@Service
public class GlobalSearchEntryResolver {

    private final ParameterLevelDao levelDao;

    private final ContextInspector contextInspector;

    public GlobalSearchEntryResolver(ParameterLevelDao levelDao, ContextInspector contextInspector) {
        this.levelDao = levelDao;
        this.contextInspector = contextInspector;
    }

    public GlobalSearchEntryDto resolveEntry(GlobalSearchEntry entry, String searchPhrase) {
        GlobalSearchElement element = entry.getElement();
        PhraseMatcher matcher = new PhraseMatcher(searchPhrase.trim(), entry.isLikeSearch());
        int matches = entry.getMatches() > 0 ? entry.getMatches() : Math.max(1, matcher.countMatches(entry.getValue(), element.isFreeText()));
        String value = element.isFreeText() ? matchingLines(entry.getValue(), matcher) : entry.getValue();
        return new GlobalSearchEntryDto(entry.getCategory(), element, new GlobalSearchEntryDto.NameWrapper(entry.getCode(), location(entry)), matches,
                value);
    }

    /** The location beyond the name, by key; null when there is none. */
    private Map<String, Object> location(GlobalSearchEntry entry) {
        Map<String, Object> info = new LinkedHashMap<>();
        put(info, "profile", entry.getProfileCode());
        put(info, "region", entry.getRegionCode());
        put(info, "version", entry.getVersionNumber());
        if (entry.isArchived()) {
            info.put("archived", true);
            put(info, "lastUpdate", entry.getLastUpdate());
        }
        switch (entry.getElement()) {
            case PARAMETER_MATRIX_CELL_VALUE:
                put(info, "level", levelCode(entry.getElementId(), entry.getColumn()));
                break;
            case DOMAIN_ATTRIBUTE_VALUE:
            case DOMAIN_LOCAL_ATTRIBUTE_VALUE:
                put(info, "attribute", entry.getDetail());
                break;
            case CONTEXT_TYPE_NAME:
                put(info, "paths", model(entry).getPathsOfType(entry.getCode()));
                break;
            case CONTEXT_ATTRIBUTE_NAME:
                put(info, "attribute", entry.getDetail());
                put(info, "paths", model(entry).getPathsTo(entry.getCode(), entry.getDetail()));
                break;
            default:
                break;
        }
        return info.isEmpty() ? null : info;
    }

    private ContextModel model(GlobalSearchEntry entry) {
        return contextInspector.getModel(entry.getProfileCode());
    }

    /** The code of the level of the matrix column (input levels first, then output levels, each in order). */
    private String levelCode(Integer parameterId, Integer column) {
        if (parameterId == null || column == null) {
            return null;
        }
        List<ParameterLevelJPA> levels = new ArrayList<>(levelDao.findByParameter(parameterId));
        levels.sort(Comparator.comparing((ParameterLevelJPA l) -> l.getParameterIdIn() == null).thenComparingInt(ParameterLevelJPA::getOrderNo));
        return column >= 1 && column <= levels.size() ? levels.get(column - 1).getCode() : "level" + column;
    }

    private static String matchingLines(String text, PhraseMatcher matcher) {
        if (text == null) {
            return null;
        }
        return text.lines().filter(matcher::lineMatches).map(String::trim).collect(Collectors.joining("\n"));
    }

    private static void put(Map<String, Object> info, String key, Object value) {
        if (value != null) {
            info.put(key, value);
        }
    }
}
