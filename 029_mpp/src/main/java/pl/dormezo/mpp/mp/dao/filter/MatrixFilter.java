package pl.dormezo.mpp.mp.dao.filter;

import java.io.Serializable;
import java.util.Arrays;

import lombok.Getter;

/**
 * Narrows the rows of a parameter's matrix: one value per level (column), in level order; a null
 * or empty value matches every row. With like search a value matches a part of the cell.
 */
@Getter
public class MatrixFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String[] levels;

    private boolean likeSearch;

    public MatrixFilter(String... levels) {
        this.levels = levels == null ? new String[0] : levels.clone();
    }

    public MatrixFilter withLikeSearch(boolean likeSearch) {
        this.likeSearch = likeSearch;
        return this;
    }

    public boolean isEmpty() {
        return Arrays.stream(levels).allMatch(v -> v == null || v.isEmpty());
    }

    /**
     * Whether the row (its level values, in level order) passes the filter.
     */
    public boolean matches(String[] row) {
        for (int i = 0; i < levels.length; i++) {
            String wanted = levels[i];
            if (wanted == null || wanted.isEmpty()) {
                continue;
            }
            String value = row != null && i < row.length ? row[i] : null;
            if (value == null) {
                return false;
            }
            if (likeSearch ? !value.toLowerCase().contains(wanted.toLowerCase()) : !value.equals(wanted)) {
                return false;
            }
        }
        return true;
    }
}
