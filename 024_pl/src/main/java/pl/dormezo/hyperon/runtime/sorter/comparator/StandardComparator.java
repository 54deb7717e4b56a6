/*
 * Orders matrix cells by the holders' own compareTo, except that two string holders are compared
 * case-insensitively when ignoreCase is set.
 */
package pl.dormezo.hyperon.runtime.sorter.comparator;

import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.string.StringHolder;

public class StandardComparator implements MatrixCellComparator {

    private boolean ignoreCase;

    public StandardComparator(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compare(final ValueHolder o1, final ValueHolder o2) {
        // Both sides must be StringHolder; a mixed pair falls back to the natural ordering even
        // with ignoreCase on.
        if (ignoreCase && o1 instanceof StringHolder && o2 instanceof StringHolder) {
            return str(o1).compareToIgnoreCase(str(o2));
        }
        return o1.compareTo(o2);
    }

    private String str(ValueHolder h) {
        return h.getString() == null ? "" : h.getString();
    }

}
