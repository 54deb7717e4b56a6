package org.tordetra.engine.core.parameter;

import java.util.Collection;

/**
 * Loads a parameter's rows in portions.
 */
public interface ParameterBatchLoader {

    /**
     * The next portion of rows; empty when all are read.
     */
    Collection<ParameterEntry> next() throws ParamBatchLoadingException;

    void close();
}
