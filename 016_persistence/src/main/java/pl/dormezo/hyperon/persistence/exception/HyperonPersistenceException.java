/*
 * Every other exception shown here derives from it; it only forwards the message to
 * HyperonRuntimeException.
 */
package pl.dormezo.hyperon.persistence.exception;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class HyperonPersistenceException extends HyperonRuntimeException {

    public HyperonPersistenceException(String msg) {
        super(msg);
    }
}
