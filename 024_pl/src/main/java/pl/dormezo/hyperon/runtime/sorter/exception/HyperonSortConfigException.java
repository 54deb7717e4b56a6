/*
 * Runtime exception for an invalid sort configuration that carries, besides the message, the
 * offending text and an error code classifying the failure.
 */
package pl.dormezo.hyperon.runtime.sorter.exception;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class HyperonSortConfigException extends HyperonRuntimeException {

    private final String text;

    private final SortConfigErrorcode errorcode;

    public HyperonSortConfigException(String msg, String text, SortConfigErrorcode errorcode) {
        super(msg);
        this.text = text;
        this.errorcode = errorcode;
    }

    public SortConfigErrorcode getErrorcode() {
        return errorcode;
    }

    public String getText() {
        return text;
    }

}
