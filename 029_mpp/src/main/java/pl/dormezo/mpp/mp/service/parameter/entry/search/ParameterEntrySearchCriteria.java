package pl.dormezo.mpp.mp.service.parameter.entry.search;

import java.util.Objects;

import lombok.Getter;

/**
 * Selects matrix rows of a parameter by a key: the key's values are compared with the leading
 * levels of each row (with keyIsPrefix; else the key must cover all levels), and with anyForEmpty
 * an empty key value matches every value.
 */
@Getter
public class ParameterEntrySearchCriteria {

    private final String[] key;

    private final int parameterId;

    private final int levelsCount;

    private final boolean keyIsPrefix;

    private final boolean anyForEmpty;

    public ParameterEntrySearchCriteria(String[] key, int parameterId, int levelsCount, boolean keyIsPrefix, boolean anyForEmpty) {
        this.key = key == null ? new String[0] : key.clone();
        this.parameterId = parameterId;
        this.levelsCount = levelsCount;
        this.keyIsPrefix = keyIsPrefix;
        this.anyForEmpty = anyForEmpty;
    }

    public boolean matches(String[] row) {
        if (!keyIsPrefix && key.length != levelsCount) {
            return false;
        }
        for (int i = 0; i < key.length; i++) {
            String wanted = key[i];
            if (anyForEmpty && (wanted == null || wanted.isEmpty())) {
                continue;
            }
            String value = i < row.length ? row[i] : null;
            if (!Objects.equals(normalize(wanted), normalize(value))) {
                return false;
            }
        }
        return true;
    }

    private static String normalize(String value) {
        return value == null ? "" : value;
    }
}
