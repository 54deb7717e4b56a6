/*
 * Raised when a parsed dialect is not a DatabaseDialect value; its message lists the supported
 * ones.
 */
package pl.dormezo.hyperon.runtime.sql.dialect.exception;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class NotRecognizedDialectException extends HyperonRuntimeException {

    public NotRecognizedDialectException(String message) {
        super(message);
    }
}
