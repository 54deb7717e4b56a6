/*
 * Hyperon runtime error raised when a JDBC URL lacks the jdbc:<dialect> colon-separated structure.
 */
package pl.dormezo.hyperon.runtime.sql.dialect.exception;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class BadJdbcUrlStructureException extends HyperonRuntimeException {

    public BadJdbcUrlStructureException(String message) {
        super(message);
    }
}
