/*
 * Orders matrix cells by their string values with a locale-aware Collator built once per instance;
 * a null string is compared as empty.
 */
package pl.dormezo.hyperon.runtime.sorter.comparator;

import java.text.Collator;
import java.util.Locale;

import org.tordetra.engine.core.type.ValueHolder;

public class LocaleComparator implements MatrixCellComparator {

    private final Collator collator;

    public LocaleComparator(String lang) {
        collator = Collator.getInstance(new Locale(lang));
        // SECONDARY strength makes accent differences count but ignores case, so "a" and "A"
        // compare equal.
        collator.setStrength(Collator.SECONDARY);
    }

    @Override
    public int compare(ValueHolder o1, ValueHolder o2) {
        String s1 = str(o1);
        String s2 = str(o2);
        return collator.compare(s1, s2);
    }

    private String str(ValueHolder h) {
        return h.getString() == null ? "" : h.getString();
    }

}
