package org.tordetra.engine.core.function;

import org.tordetra.engine.core.exception.TordeTraException;

/**
 * No repository knows a function of the given name.
 */
public class UnknownFunctionException extends TordeTraException {

    public UnknownFunctionException(String message) {
        super(message);
    }
}
