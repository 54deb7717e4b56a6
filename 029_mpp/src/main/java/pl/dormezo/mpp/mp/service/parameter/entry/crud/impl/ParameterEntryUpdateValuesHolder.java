package pl.dormezo.mpp.mp.service.parameter.entry.crud.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.Getter;

/**
 * The values that replace the rows matched by a key: each value holds the levels after the key.
 */
@Getter
public class ParameterEntryUpdateValuesHolder {

    private final int levelsCount;

    private final int keyLength;

    private final Collection<String[]> values;

    public ParameterEntryUpdateValuesHolder(int levelsCount, int keyLength, Collection<String[]> values) {
        this.levelsCount = levelsCount;
        this.keyLength = keyLength;
        this.values = values;
    }

    /**
     * Full rows: the key followed by each value, e.g. key ["a","b"] and value ["1","2"] give
     * ["a","b","1","2"].
     */
    public List<String[]> toRows(String[] key) {
        List<String[]> rows = new ArrayList<>(values.size());
        for (String[] value : values) {
            String[] row = new String[levelsCount];
            System.arraycopy(key, 0, row, 0, Math.min(keyLength, levelsCount));
            System.arraycopy(value, 0, row, keyLength, Math.min(value.length, levelsCount - keyLength));
            rows.add(row);
        }
        return rows;
    }
}
