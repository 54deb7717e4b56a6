package org.tordetra.engine.core.function;

/**
 * Where functions are loaded from.
 */
public interface FunctionRepository {

    /**
     * The function under the uid, or null when this repository does not know it.
     */
    Function loadFunction(String uid);
}
