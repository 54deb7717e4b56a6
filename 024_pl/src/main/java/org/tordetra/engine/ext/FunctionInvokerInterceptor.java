package org.tordetra.engine.ext;

import org.tordetra.engine.core.context.ParamContext;

/**
 * Lets a function call from a script be redirected (e.g. to a parameter or a cascade).
 */
public interface FunctionInvokerInterceptor {

    Object invokeFunction(String function, ParamContext ctx, Object... args);
}
