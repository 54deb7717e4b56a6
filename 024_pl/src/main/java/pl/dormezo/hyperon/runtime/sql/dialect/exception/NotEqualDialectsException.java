/*
 * Hyperon runtime error raised when the URL's dialect differs from the separately configured
 * dialect.
 */
package pl.dormezo.hyperon.runtime.sql.dialect.exception;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class NotEqualDialectsException extends HyperonRuntimeException {

    public NotEqualDialectsException(String message) {
        super(message);
    }

}
