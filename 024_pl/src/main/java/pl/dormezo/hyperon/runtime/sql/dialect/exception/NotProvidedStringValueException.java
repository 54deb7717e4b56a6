/*
 * Hyperon runtime error raised when the JDBC URL property handed to the parser is not a String.
 */
package pl.dormezo.hyperon.runtime.sql.dialect.exception;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class NotProvidedStringValueException extends HyperonRuntimeException {

    public NotProvidedStringValueException(String message) {
        super(message);
    }
}
