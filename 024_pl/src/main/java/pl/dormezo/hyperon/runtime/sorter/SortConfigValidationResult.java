/*
 * Records the outcome of validating a sort config. It starts as a success with no error code or
 * text. A call to error marks it failed and copies the code and text from a sort-config exception,
 * or sets OTHER_ERROR for any other exception.
 */
package pl.dormezo.hyperon.runtime.sorter;

import pl.dormezo.hyperon.runtime.sorter.exception.HyperonSortConfigException;
import pl.dormezo.hyperon.runtime.sorter.exception.SortConfigErrorcode;

/**
 * Result of validating a sort configuration.
 *
 */
public class SortConfigValidationResult {
    private boolean success = true;

    private SortConfigErrorcode errorcode;

    private String text;

    /**
     * For exceptions other than HyperonSortConfigException, text keeps its previous value, which
     * is null unless error was already called.
     */
    public void error(RuntimeException ex) {
        this.success = false;
        /* only errors from paramvalue sort config parser are expected */
        if (ex instanceof HyperonSortConfigException) {
            HyperonSortConfigException e = (HyperonSortConfigException) ex;
            this.errorcode = e.getErrorcode();
            this.text = e.getText();
        } else {
            this.errorcode = SortConfigErrorcode.OTHER_ERROR;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public SortConfigErrorcode getErrorcode() {
        return errorcode;
    }

    public String getText() {
        return text;
    }
}
