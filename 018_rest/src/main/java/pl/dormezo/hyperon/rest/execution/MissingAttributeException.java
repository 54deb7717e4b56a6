/*
 * Raised when a domain object has no static or dynamic attribute for a requested code.
 */
package pl.dormezo.hyperon.rest.execution;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class MissingAttributeException extends HyperonRuntimeException {

    public MissingAttributeException(String msg) {
        super(msg);
    }
}
