/*
 * Sorts the rows of a ParamValue by a SortConfig and returns a new ParamValueImpl that keeps the
 * original metadata. ChainComparator walks the configured columns in order and picks a comparator
 * for each one. The first non-zero result decides, flipped for descending columns. The standard
 * and alphanumeric comparators are shared static instances. Locale comparators are created lazily
 * and cached per language code in a ConcurrentHashMap shared by every sorter and thread.
 */
package pl.dormezo.hyperon.runtime.sorter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.output.ParamValueImpl;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.sorter.comparator.AlphanumericComparator;
import pl.dormezo.hyperon.runtime.sorter.comparator.LocaleComparator;
import pl.dormezo.hyperon.runtime.sorter.comparator.MatrixCellComparator;
import pl.dormezo.hyperon.runtime.sorter.comparator.StandardComparator;

/**
 * Paramvalue sorter.
 *
 */
public class ParamSorter {

    private static final MatrixCellComparator STANDARD_COMPARATOR = new StandardComparator(false);
    private static final MatrixCellComparator STANDARD_COMPARATOR_IGNORECASE = new StandardComparator(true);
    private static final MatrixCellComparator ALPHANUMERIC_COMPARATOR = new AlphanumericComparator();

    private static final Map<String, MatrixCellComparator> localeComparatorCache = new ConcurrentHashMap<>();

    /**
     * Sorts given paramvalue according to given sort config.
     *
     * @param matrix paramvalue to sort
     * @param sort sort configuration
     * @return new paramvalue with sorted rows
     */
    public ParamValue sort(ParamValue matrix, SortConfig sort) {
        List<MultiValue> list = matrix.rows();
        // Sorting a fresh array leaves the source list's order unchanged. Arrays.sort on objects
        // is stable, so rows that compare equal keep their input order.
        MultiValue[] rows = list.toArray(new MultiValue[0]);
        Comparator<MultiValue> comparator = new ChainComparator(sort);
        Arrays.sort(rows, comparator);
        return new ParamValueImpl(rows, matrix.getMetadata());
    }

    private static Comparator<ValueHolder> getLocaleComparator(String lang) {

        // The cache key is only the language, so locales that differ just by country share one
        // comparator built from the language string.
        return localeComparatorCache.computeIfAbsent(lang, LocaleComparator::new);
    }

    /**
     * Comparator wrapper for subsequential call of other comparators, depends on sort config.
     */
    static final class ChainComparator implements Comparator<MultiValue> {

        /**
         * The config is held by reference, and its column list is read again on every comparison.
         */
        private SortConfig config;

        ChainComparator(SortConfig config) {
            this.config = config;
        }

        @Override
        public int compare(MultiValue o1, MultiValue o2) {
            // Text takes precedence over locale, and locale over the case flag. For example, a
            // column marked text with locale pl uses the alphanumeric comparator and ignores the
            // locale. With no columns every pair is equal and the input order is kept.
            for (SortColumn column : config.getColumns()) {
                ValueHolder v1 = o1.getHolder(column.getOutNo());
                ValueHolder v2 = o2.getHolder(column.getOutNo());
                int result;
                if (column.isText()) {
                    result = ALPHANUMERIC_COMPARATOR.compare(v1, v2);
                } else if (column.getLocale() != null) {
                    Comparator<ValueHolder> comp = getLocaleComparator(column.getLocale().getLanguage());
                    result = comp.compare(v1, v2);
                } else {
                    if (column.isIgnoreCase()) {
                        result = STANDARD_COMPARATOR_IGNORECASE.compare(v1, v2);
                    } else {
                        result = STANDARD_COMPARATOR.compare(v1, v2);
                    }
                }
                if (result != 0) {
                    // Descending negates the result, so a comparison giving 3 yields -3 and places
                    // o1 after o2.
                    return column.getOrder() == SortOrder.ASC ? result : -result;
                }
            }
            return 0;
        }
    }

}
