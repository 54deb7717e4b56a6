/*
 * Unchecked base exception for the engine, so subclasses need no throws clause; it carries a
 * message and an optional cause.
 */
package org.tordetra.engine.core.exception;

/**
 * Base of the engine's runtime exceptions.
 */
public class TordeTraException extends RuntimeException {

    public TordeTraException(String message) {
        super(message);
    }

    public TordeTraException(String message, Throwable cause) {
        super(message, cause);
    }
}
