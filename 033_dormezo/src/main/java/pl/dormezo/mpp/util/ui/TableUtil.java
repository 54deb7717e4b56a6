package pl.dormezo.mpp.util.ui;

import com.vaadin.v7.data.util.DefaultItemSorter;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Helpers for Vaadin 7 tables.
 */
public final class TableUtil {

    /**
     * Orders property values for a DefaultItemSorter: two strings case-insensitively (ties broken
     * by case, so the order is stable), anything else as the default sorter would (nulls first,
     * Comparable by compareTo, the rest by toString).
     */
    public static final Comparator<Object> IGNORE_CASE_IF_STRING_ORDER = new IgnoreCaseIfStringComparator();

    private TableUtil() {
    }

    private static final class IgnoreCaseIfStringComparator implements Comparator<Object>, Serializable {
        private static final long serialVersionUID = 1L;
        private final Comparator<Object> fallback = new DefaultItemSorter.DefaultPropertyValueComparator();

        @Override
        public int compare(Object first, Object second) {
            if (first instanceof String && second instanceof String) {
                int result = ((String) first).compareToIgnoreCase((String) second);
                return result != 0 ? result : ((String) first).compareTo((String) second);
            }
            return fallback.compare(first, second);
        }
    }
}
