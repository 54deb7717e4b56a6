package org.tordetra.engine.core.output;

import org.tordetra.engine.core.exception.TordeTraException;

/**
 * A value was read as a type it cannot be converted to.
 */
public class GettingWrongTypeException extends TordeTraException {

    public GettingWrongTypeException(String message) {
        super(message);
    }

    public GettingWrongTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
