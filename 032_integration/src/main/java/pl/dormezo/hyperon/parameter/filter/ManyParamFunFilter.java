package pl.dormezo.hyperon.parameter.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.ToString;

/**
 * A filter of many parameters or functions as a superpack step gives it: a name pattern and, for
 * codes, tags (categories), operators, region versions and levels, the values included and
 * excluded.
 *
 * Its text form is "{key=values; key=values}" with the keys name, code, category, operator,
 * version and level; values are separated by commas and a value written with a leading '-' is
 * excluded, e.g. "{name=tariff; category=motor,-old; version=PL/1}".
 */
@Getter
@ToString
public class ManyParamFunFilter {

    static final String NAME = "name";
    static final String CODE = "code";
    static final String CATEGORY = "category";
    static final String OPERATOR = "operator";
    static final String VERSION = "version";
    static final String LEVEL = "level";

    private String parameterName;
    private final List<String> includedCodes = new ArrayList<>();
    private final List<String> excludedCodes = new ArrayList<>();
    private final List<String> includedCategories = new ArrayList<>();
    private final List<String> excludedCategories = new ArrayList<>();
    private final List<String> includedOperators = new ArrayList<>();
    private final List<String> excludedOperators = new ArrayList<>();
    private final List<String> includedRegVersions = new ArrayList<>();
    private final List<String> excludedRegVersions = new ArrayList<>();
    private final List<String> includedLevels = new ArrayList<>();
    private final List<String> excludedLevels = new ArrayList<>();

    /**
     * Reads the text form; an unknown key fails with IllegalArgumentException.
     */
    public static ManyParamFunFilter parse(String text) {
        ManyParamFunFilter filter = new ManyParamFunFilter();
        String body = text == null ? "" : text.trim();
        if (body.startsWith("{") && body.endsWith("}")) {
            body = body.substring(1, body.length() - 1);
        }
        Map<String, List<String>[]> lists = filter.lists();
        for (String entry : body.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            int separator = entry.indexOf('=');
            if (separator < 0) {
                throw new IllegalArgumentException("filter entry without '=': " + entry);
            }
            String key = entry.substring(0, separator).trim();
            String value = entry.substring(separator + 1).trim();
            if (NAME.equals(key)) {
                filter.parameterName = value.isEmpty() ? null : value;
                continue;
            }
            List<String>[] target = lists.get(key);
            if (target == null) {
                throw new IllegalArgumentException("unknown filter key " + key);
            }
            for (String item : value.split(",")) {
                String trimmed = item.trim();
                if (trimmed.startsWith("-") && trimmed.length() > 1) {
                    target[1].add(trimmed.substring(1));
                } else if (!trimmed.isEmpty()) {
                    target[0].add(trimmed);
                }
            }
        }
        return filter;
    }

    @SuppressWarnings("unchecked")
    private Map<String, List<String>[]> lists() {
        Map<String, List<String>[]> lists = new HashMap<>();
        lists.put(CODE, new List[] {includedCodes, excludedCodes});
        lists.put(CATEGORY, new List[] {includedCategories, excludedCategories});
        lists.put(OPERATOR, new List[] {includedOperators, excludedOperators});
        lists.put(VERSION, new List[] {includedRegVersions, excludedRegVersions});
        lists.put(LEVEL, new List[] {includedLevels, excludedLevels});
        return lists;
    }
}
