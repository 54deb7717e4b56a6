/*
 * Orders matrix cells by plain String.compareTo on their string values; a null string counts as
 * empty, so it sorts before any non-empty value.
 */
package pl.dormezo.hyperon.runtime.sorter.comparator;

import org.tordetra.engine.core.type.ValueHolder;

public class AlphanumericComparator implements MatrixCellComparator {

    @Override
    public int compare(ValueHolder o1, ValueHolder o2) {
        String s1 = str(o1);
        String s2 = str(o2);
        return s1.compareTo(s2);
    }

    private String str(ValueHolder h) {
        return h.getString() == null ? "" : h.getString();
    }
}
