/*
 * Evaluates Groovy functions for the engine. invoke binds the call's values to the declared
 * argument names through FunctionArguments, then hands the function and binding to the shared
 * CachedGroovyShell. The elapsed time goes to the function profiler whether evaluation succeeds or
 * fails. Runtime failures surface as HyperonRuntimeException.
 */
package pl.dormezo.hyperon.runtime.invoker;

import java.util.LinkedHashMap;
import java.util.Map;

import groovy.lang.Binding;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionInvoker;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.function.groovy.shell.CachedGroovyShell;
import pl.dormezo.hyperon.runtime.function.groovy.shell.CompiledGroovyFunction;
import pl.dormezo.hyperon.runtime.model.GroovyFunction;
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler;

/**
 * Runs Groovy functions: the body is a script, compiled once per implementation, whose variables
 * are the declared arguments and "ctx" (plus the shell's globals, e.g. "hyperon", and "log").
 */
public class GroovyFunctionInvoker implements FunctionInvoker {

    private static final EngineProfiler profiler = EngineProfiler.FUNCTION;

    private final CachedGroovyShell shell;

    public GroovyFunctionInvoker(CachedGroovyShell shell) {
        this.shell = shell;
    }

    @Override
    public Object invoke(Function function, Object... args) {
        GroovyFunction gf = (GroovyFunction) function;
        long t = System.currentTimeMillis();
        // A new Binding for each call, so one call's variables are not carried into another's
        // through it.
        Binding binding = new Binding();
        // E.g. declared names ["age"] with values [ctx, 40] bind ctx and age=40; a declared name
        // without a value binds null.
        for (Map.Entry<String, Object> e : FunctionArguments.bind(gf.getArgsArray(), args).entrySet()) {
            binding.setVariable(e.getKey(), e.getValue());
        }
        try {
            return shell.evaluate(gf, binding);
        } catch (HyperonRuntimeException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new HyperonRuntimeException("Groovy function invocation error: " + gf.getName(), e);
        } finally {
            profiler.addGetMeasure(gf.getName(), t, System.currentTimeMillis());
        }
    }

    public CachedGroovyShell getShell() {
        return shell;
    }

    /**
     * A copy of the shell's compiled scripts, by implementation id.
     */
    public Map<Integer, CompiledGroovyFunction> getCompileCacheSnapshot() {
        // A new map, so changes to it do not reach the shell's cache.
        return new LinkedHashMap<>(shell.getCompileCache());
    }
}
