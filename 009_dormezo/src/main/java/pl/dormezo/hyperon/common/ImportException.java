package pl.dormezo.hyperon.common;

import pl.dormezo.hyperon.common.exception.HyperonException;

/**
 * An import (of users, roles, rights, configuration or test data) cannot go on; the message says
 * why.
 */
public class ImportException extends HyperonException {

    private static final long serialVersionUID = 1L;

    public ImportException(String msg) {
        super(msg);
    }

    public ImportException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
