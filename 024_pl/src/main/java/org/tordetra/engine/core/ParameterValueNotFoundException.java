/*
 * A TordeTraException subtype carrying only a message and an optional cause, both passed straight
 * to the superclass.
 */
package org.tordetra.engine.core;

import org.tordetra.engine.core.exception.TordeTraException;

public class ParameterValueNotFoundException extends TordeTraException {

    public ParameterValueNotFoundException(String message) {
        super(message);
    }

    public ParameterValueNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
