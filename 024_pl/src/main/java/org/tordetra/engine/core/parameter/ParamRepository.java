package org.tordetra.engine.core.parameter;

import java.util.Collection;
import java.util.Set;

/**
 * Where the engine loads parameters from.
 */
public interface ParamRepository {

    /**
     * The parameter under the uid (code, with optional version and session), or null.
     */
    Parameter load(String uid);

    /**
     * The rows of a non-cacheable parameter that may match the given input values (one array of
     * values a level).
     */
    Collection<ParameterEntry> findEntries(int pid, String[][] inputLevels);

    ParameterBatchLoader batchLoad(String parameterName);

    Set<String> listParameters();
}
