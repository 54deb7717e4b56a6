/*
 * Runs Python functions through jep sub-interpreters, one per thread name, kept in a static pool
 * shared by all invokers. invoke times each call with the function profiler and wraps a
 * JepException in HyperonRuntimeException. call takes the thread's interpreter, preprocesses the
 * function once per implementation id, evaluates it once in each interpreter, then invokes it by
 * its normalized name. invalidate drops both caches for an id, so the next call preprocesses and
 * evaluates the body again. An interpreter is created on first use and given the hyperon global
 * object and a logger for the function that triggered its creation.
 */
package pl.dormezo.hyperon.runtime.invoker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import jep.Interpreter;
import jep.JepConfig;
import jep.JepException;
import jep.SubInterpreter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionInvoker;

import pl.dormezo.hyperon.runtime.constants.FunctionCode;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.function.log.FunctionLoggerCreator;
import pl.dormezo.hyperon.runtime.model.PythonFunction;
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler;

public class PythonFunctionInvoker implements FunctionInvoker {

    private static final Logger log = LoggerFactory.getLogger(PythonFunctionInvoker.class);
    /**
     * This map is static, so an object added on any instance is seen by all of them. It is read
     * only when an interpreter is created, so later additions do not reach interpreters that
     * already exist.
     */
    private static final Map<FunctionCode, Object> GLOBAL_OBJECTS = new ConcurrentHashMap<>();
    private static final PythonPreprocessor PREPROCESSOR = new PythonPreprocessor();
    /**
     * Keyed by thread name, static, and never emptied here, so an interpreter stays bound to the
     * thread name that created it.
     */
    private static final Map<String, Interpreter> INTERPRETER_POOL = new ConcurrentHashMap<>();
    /**
     * A single shared config. invokerWithExtraModules adds modules to it, which affects every
     * interpreter created afterwards by any invoker.
     */
    private static final JepConfig jepConfig = new JepConfig();
    /**
     * Holds the preprocessed source per implementation id, shared by all interpreters.
     */
    private final Map<Integer, String> cacheForFunctions = new ConcurrentHashMap<>();
    /**
     * Records which interpreter has already evaluated which implementation; the value is the
     * evaluated source.
     */
    private final Map<CompiledPython, String> innerCompiledCache = new ConcurrentHashMap<>();
    private static final EngineProfiler profiler = EngineProfiler.FUNCTION;

    //provides logger instances
    private final FunctionLoggerCreator functionLoggerCreator;

    private PythonFunctionInvoker(FunctionLoggerCreator functionLoggerCreator) {
        this.functionLoggerCreator = functionLoggerCreator;
    }

    public static PythonFunctionInvoker defaultInvoker(FunctionLoggerCreator functionLoggerCreator) {
        return new PythonFunctionInvoker(functionLoggerCreator);
    }

    public static PythonFunctionInvoker invokerWithExtraModules(List<String> module, FunctionLoggerCreator functionLoggerCreator) {
        final JepConfig jepConfig = PythonFunctionInvoker.jepConfig;
        // Modules accumulate, so a second call adds to the modules added by earlier calls.
        module.forEach(jepConfig::addSharedModules);
        return new PythonFunctionInvoker(functionLoggerCreator);
    }

    @Override
    public Object invoke(Function function, Object... args) {
        long startTime = System.currentTimeMillis();
        try {
            // The cast expects a PythonFunction. Any other Function fails with ClassCastException,
            // which is not wrapped.
            return call((PythonFunction) function, args);
        } catch (JepException e) {
            throw new HyperonRuntimeException("Python function invocation error", e);
        } finally {
            // This runs in finally, so failed calls are measured as well.
            profiler.addGetMeasure(function.getName(), startTime, System.currentTimeMillis());
        }

    }

    public Object call(PythonFunction function, Object[] args) throws JepException {
        final Interpreter interpreter = getInternalInterpreter(function);

        final String preparedFunction = cacheForFunctions.computeIfAbsent(function.getImplId(), id -> PREPROCESSOR.apply(function));
        final CompiledPython key = new CompiledPython(interpreter, function.getImplId());
        // Evaluation happens once for each pair of interpreter and implementation, because each
        // sub-interpreter keeps its own definitions.
        if (!innerCompiledCache.containsKey(key)) {
            log.trace("Missing key, then adding new one");
            interpreter.eval(preparedFunction);//to be able access this function in interpreter scope
            interpreter.eval(null);
            innerCompiledCache.put(key, preparedFunction);
        }

        log.trace("Invoking {}", function.getName());

        // Dots in the name become underscores, so a function named rates.base is called as
        // rates_base.
        return interpreter.invoke(getNormalizedName(function), args);
    }

    private Interpreter getInternalInterpreter(PythonFunction function) {
        String threadName = Thread.currentThread().getName();
        // The logger bound into a new interpreter comes from whichever function runs first on that
        // thread, and later functions on the same thread reuse it.
        INTERPRETER_POOL.computeIfAbsent(threadName, key -> init(function));
        return INTERPRETER_POOL.get(threadName);
    }

    public void invalidate(int implId) {
        cacheForFunctions.remove(implId);

        // Collects the keys for this id across all interpreters, so each interpreter evaluates the
        // body again on its next call.
        List<CompiledPython> interpretersWithThisFunction = innerCompiledCache.keySet().stream().filter(cc -> cc.functionImplementationId == implId).collect(Collectors.toList());
        innerCompiledCache.keySet().removeIf(interpretersWithThisFunction::contains);
    }

    /**
     * Keys are equal when they have the same implementation id and interpreters that are equal by
     * the interpreter's own equals.
     */
    private static final class CompiledPython {
        private final Interpreter interpreter;
        private final int functionImplementationId;

        private CompiledPython(Interpreter interpreter, int functionImplementationId) {
            this.interpreter = interpreter;
            this.functionImplementationId = functionImplementationId;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CompiledPython)) return false;
            final CompiledPython other = (CompiledPython) o;
            if (functionImplementationId != other.functionImplementationId) return false;
            final Object this$interpreter = this.interpreter;
            final Object other$interpreter = other.interpreter;
            if (this$interpreter == null ? other$interpreter != null : !this$interpreter.equals(other$interpreter)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + functionImplementationId;
            final Object this$interpreter = this.interpreter;
            result = result * PRIME + (this$interpreter == null ? 43 : this$interpreter.hashCode());
            return result;
        }
    }

    private Interpreter init(PythonFunction function) {
        try {
            SubInterpreter interpreter = jepConfig.createSubInterpreter();
            prepareGlobalVariables(interpreter, function);
            return interpreter;
        } catch (JepException e) {
            // If creation fails, this exception escapes computeIfAbsent and no pool entry is
            // stored, so the next call on that thread tries again.
            throw new HyperonRuntimeException("Problem with Python Interpreter creation", e);
        }
    }

    private void prepareGlobalVariables(Interpreter interpreter, PythonFunction function) throws JepException {
        // If no HYPERON object has been added yet, the map returns null and null is set here.
        interpreter.set("hyperon", GLOBAL_OBJECTS.get(FunctionCode.HYPERON));
        interpreter.set("log", functionLoggerCreator.createLogger(function));
    }

    public void addGlobalObject(FunctionCode code, Object obj) {
        GLOBAL_OBJECTS.put(code, obj);
    }

    private String getNormalizedName(PythonFunction pythonFunction) {
        return StringUtils.replaceChars(pythonFunction.getName(), '.', '_');
    }
}
