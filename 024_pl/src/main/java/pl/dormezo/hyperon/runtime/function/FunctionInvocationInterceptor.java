package pl.dormezo.hyperon.runtime.function;

import org.tordetra.engine.core.function.Function;

/**
 * Interceptor for function invocation. Used for checking argument data types.
 *
 */
public interface FunctionInvocationInterceptor {

    /**
     * May throw to stop the invocation or replace elements of args in place. The same array then
     * reaches the invoked function.
     */
    void execute(Function function, Object... args);

}
