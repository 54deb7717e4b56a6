package pl.dormezo.hyperon.runtime.invoker;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionInvoker;

import pl.dormezo.hyperon.runtime.model.PropFunction;

/**
 * Runs "prop:path" functions: the value under the path in the context of the call.
 */
public class PropFunctionInvoker implements FunctionInvoker {

    @Override
    public Object invoke(Function function, Object... args) {
        Object ctx = args != null && args.length > 0 ? args[0] : null;
        if (!(ctx instanceof ParamContext)) {
            return null;
        }
        return ((ParamContext) ctx).get(((PropFunction) function).getProperty());
    }
}
