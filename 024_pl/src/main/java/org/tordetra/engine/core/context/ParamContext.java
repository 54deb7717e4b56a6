package org.tordetra.engine.core.context;

/**
 * The input of an evaluation: values found by their path (e.g. "policy.insured.age").
 */
public interface ParamContext {

    /**
     * The value under the path, or null when there is none.
     */
    Object get(String path);
}
