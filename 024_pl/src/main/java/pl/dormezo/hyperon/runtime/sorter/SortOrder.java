package pl.dormezo.hyperon.runtime.sorter;

/**
 * Column sort order for paramvalue.
 *
 */
public enum SortOrder {
    /**
     * ASC keeps the comparator result; DESC negates it, per column.
     */
    ASC, DESC
}
