package org.tordetra.engine.core.function;

/**
 * Runs the functions of one implementation type. The first argument is the context of the call.
 */
public interface FunctionInvoker {

    Object invoke(Function function, Object... args);
}
