/*
 * Reports that a batch of parameters failed to load, with a message and an optional cause.
 */
package org.tordetra.engine.core.parameter;

import org.tordetra.engine.core.exception.TordeTraException;

/**
 * Batch of parameters is not loaded.
 * <p/>
 *
 */
public class ParamBatchLoadingException extends TordeTraException {

    /**
     * Keeps the underlying failure as the cause.
     */
    public ParamBatchLoadingException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParamBatchLoadingException(String message) {
        super(message);
    }
}
