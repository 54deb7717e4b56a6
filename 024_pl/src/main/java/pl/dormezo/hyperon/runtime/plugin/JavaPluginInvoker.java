/*
 * Calls a registered plug-in method by reflection, lining up the engine's arguments with the
 * method's parameters. Runtime exceptions thrown by the method pass through unwrapped. Other
 * failures become a HyperonRuntimeException naming the function.
 */
package pl.dormezo.hyperon.runtime.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionInvoker;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Runs Java plug-ins. A method whose first parameter takes a context gets the call's context
 * there and the arguments after it; any other method gets the arguments alone.
 */
public class JavaPluginInvoker implements FunctionInvoker {

    @Override
    public Object invoke(Function function, Object... args) {
        JavaPluginFunction f = (JavaPluginFunction) function;
        Method m = f.getMethod();
        Object[] values = args != null ? args : new Object[0];
        Class<?>[] types = m.getParameterTypes();
        boolean takesCtx = types.length > 0 && ParamContext.class.isAssignableFrom(types[0]);
        // The first argument goes to a context parameter, else it is dropped: for m(String,
        // Integer) and args [c, "x"], skip is 1 and the method gets ("x", null).
        int skip = takesCtx ? 0 : 1;
        Object[] actual = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            int ix = i + skip;
            // Missing arguments become null and extra ones are ignored.
            actual[i] = ix < values.length ? values[ix] : null;
        }
        try {
            return m.invoke(f.getTarget(), actual);
        } catch (InvocationTargetException e) {
            // Checked exceptions and errors thrown by the method are wrapped with the function
            // name.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new HyperonRuntimeException("java plugin failed: " + f.getName(), cause);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new HyperonRuntimeException("cannot call java plugin: " + f.getName(), e);
        }
    }
}
