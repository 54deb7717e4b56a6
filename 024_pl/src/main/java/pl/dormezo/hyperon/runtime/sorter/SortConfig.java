/*
 * Holds the ordered list of sort columns, where earlier columns take precedence in ParamSorter. It
 * can render them back into the comma-separated textual sort syntax.
 */
package pl.dormezo.hyperon.runtime.sorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Paramvalue sort configuration.
 *
 */
public class SortConfig {

    private final List<SortColumn> columns;

    /**
     * Constructor.
     *
     * @param cols column configurations to apply
     */
    public SortConfig(SortColumn... cols) {
        // The varargs are copied into a mutable ArrayList. The list constructor instead keeps the
        // caller's list, so later changes to that list show up here.
        columns = new ArrayList<>(Arrays.asList(cols));
    }

    public SortConfig(List<SortColumn> cols) {
        this.columns = cols;
    }

    public List<SortColumn> getColumns() {
        return columns;
    }

    public SortColumn get(int i) {
        return columns.get(i);
    }

    @Override
    public String toString() {
        return String.valueOf(columns);
    }

    /**
     * Uses lower-case order words and the bare language code instead of toString's display name.
     * For example, price desc with locale pl followed by name asc case-sensitive gives "price desc
     * pl, name asc sensitive".
     */
    public String format() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            SortColumn col = columns.get(i);
            sb.append(col.getName());
            sb.append(' ').append(col.getOrder().toString().toLowerCase());
            if (col.isText()) {
                sb.append(" text");
            }
            if (col.getLocale() != null) {
                sb.append(' ').append(col.getLocale().getLanguage());
            }
            if (!col.isIgnoreCase()) {
                sb.append(" sensitive");
            }
        }
        return sb.toString();
    }
}
