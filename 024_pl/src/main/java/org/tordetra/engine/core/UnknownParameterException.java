/*
 * A further TordeTraException subtype with no state of its own; each constructor passes its
 * message and any cause upward.
 */
package org.tordetra.engine.core;

import org.tordetra.engine.core.exception.TordeTraException;

public class UnknownParameterException extends TordeTraException {

    public UnknownParameterException(String message) {
        super(message);
    }

    public UnknownParameterException(String message, Throwable cause) {
        super(message, cause);
    }
}
