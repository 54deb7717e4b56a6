/*
 * Runs every registered interceptor, in list order, on each function call before the base manager
 * invokes the function.
 */
package pl.dormezo.hyperon.runtime.function;

import java.util.List;

import org.tordetra.engine.core.function.BasicFunctionManager;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionProvider;
import org.tordetra.engine.core.function.InvokerRepository;

public class HyperonFunctionManager extends BasicFunctionManager {

    private List<FunctionInvocationInterceptor> functionInvocationInterceptors;

    public HyperonFunctionManager(InvokerRepository invokerRepository, FunctionProvider functionProvider) {
        super(invokerRepository, functionProvider);
    }

    @Override
    public Object invokeFunction(Function function, Object... args) {
        // registerInterceptors must run before the first call, or this loop throws
        // NullPointerException. Interceptors get the same args array that super receives, so they
        // can stop the call by throwing or replace arguments in place.
        for (FunctionInvocationInterceptor interceptor : functionInvocationInterceptors) {
            interceptor.execute(function, args);
        }
        return super.invokeFunction(function, args);
    }

    public void registerInterceptors(List<FunctionInvocationInterceptor> interceptors) {
        this.functionInvocationInterceptors = interceptors;
    }
}
