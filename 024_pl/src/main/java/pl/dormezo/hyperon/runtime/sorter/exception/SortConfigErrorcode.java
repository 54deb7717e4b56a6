/*
 * Categories of sort-configuration failure reported through HyperonSortConfigException.
 */
package pl.dormezo.hyperon.runtime.sorter.exception;

public enum SortConfigErrorcode {

    BAD_SYNTAX,

    UNKNOWN_COLUMN,

    OTHER_ERROR

}
