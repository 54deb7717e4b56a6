/*
 * Compiles Groovy function bodies into classes, caches them by implementation id and runs them as
 * scripts. evaluate gets the compiled entry through getCompiled and compile, merges the shared
 * context and the function's logger into the caller's binding, then runs a fresh Script. The cache
 * and the shared Binding live as long as the shell and serve every call; setVariable writes into
 * that Binding. validate compiles text through the same loader only to collect compiler messages,
 * without touching the cache.
 */
package pl.dormezo.hyperon.runtime.function.groovy.shell;

import groovy.lang.Binding;
import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;
import groovy.lang.GroovyObjectSupport;
import groovy.lang.Script;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.messages.ExceptionMessage;
import org.codehaus.groovy.control.messages.Message;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.constants.FunctionCode;
import pl.dormezo.hyperon.runtime.function.log.FunctionLoggerCreator;
import pl.dormezo.hyperon.runtime.function.log.HyperonLogger;
import pl.dormezo.hyperon.runtime.invoker.GroovyPreprocessor;
import pl.dormezo.hyperon.runtime.model.GroovyFunction;

/**
 * Groovy shell with internal cache for compiled scripts.
 * <p>
 * This class at the same time defines the functionality needed by functions,
 * for example script pre-processing
 */
public class CachedGroovyShell extends GroovyObjectSupport {

    private static final Logger log = LoggerFactory.getLogger(CachedGroovyShell.class);

    /**
     * Code base given to every GroovyCodeSource built here, for both cached compilation and
     * validation.
     */
    private static final String DEFAULT_CODE_BASE = "/groovy/shell";

    /**
     * Compiled scripts cache.
     */
    private final Map<Integer, CompiledGroovyFunction> compileCache = new ConcurrentHashMap<>();

    /**
     * Context with variables visible between scripts.
     */
    private final Binding context;

    /**
     * Groovy class loader.
     */
    private final GroovyClassLoader loader;

    /**
     * Pre-processor applied on script bodies before compilation.
     */
    private final GroovyPreprocessor preprocessor;

    private final FunctionLoggerCreator functionLoggerCreator;

    public CachedGroovyShell(FunctionLoggerCreator functionLoggerCreator) {
        this.functionLoggerCreator = functionLoggerCreator;
        this.preprocessor = new GroovyPreprocessor();

        this.context = new Binding();
        final ClassLoader parentLoader = CachedGroovyShell.class.getClassLoader();

        // this is to cope with java security manager
        this.loader = AccessController.doPrivileged(
                (PrivilegedAction<GroovyClassLoader>) () -> new GroovyClassLoader(parentLoader, CompilerConfiguration.DEFAULT));

    }

    /**
     * Run the script on a given function.
     *
     * @param function groovy function
     * @param args     script args
     * @return gathered return value
     * @throws CompilationFailedException Compilation errors
     */
    public Object evaluate(GroovyFunction function, Binding args)
            throws CompilationFailedException {

        log.trace("Evaluating groovy script: {} with args: {}", function.getImplId(), args.getVariables());

        // Compilation comes first because the logger merged into the binding belongs to the
        // compiled entry; the caller's Binding is then changed in place.
        final CompiledGroovyFunction compiledFunction = getCompiled(function);
        mergeWithContext(args, compiledFunction.getLogger());

        // A new Script instance wraps the cached class on every call, so per-call data travels
        // only through the binding.
        final Script script = InvokerHelper.createScript(compiledFunction.getCompiled(), args);

        return script.run();
    }

    /**
     * Validate script.
     *
     * @param scriptText groovy script to validate
     */
    public List<? extends Message> validate(String scriptText) {
        log.debug("Validating groovy script");
        // Null and empty text both yield no messages instead of a compiler error.
        if (StringUtils.isEmpty(scriptText)) {
            log.warn("omitting empty script from validation");
            return Collections.emptyList();
        }
        return validateFunction(scriptText);
    }

    private List<? extends Message> validateFunction(String scriptText) {
        String scriptName = "validatedScript.groovy";
        final GroovyCodeSource codeSource = new GroovyCodeSource(scriptText, scriptName, DEFAULT_CODE_BASE);
        try {
            // With shouldCache false, the parsed class is discarded and compileCache is left
            // alone, so validation does not change what evaluate runs.
            loader.parseClass(codeSource, false);
        } catch (CompilationFailedException e) {
            log.warn("Groovy script validation error", e);
            // Multiple errors are returned as the collector holds them; any other compilation
            // failure is wrapped in a single ExceptionMessage tied to a SourceUnit with the same
            // name and text.
            if (e instanceof MultipleCompilationErrorsException) {
                return ((MultipleCompilationErrorsException) e).getErrorCollector().getErrors();
            }
            return Collections.singletonList(new ExceptionMessage(e, true, SourceUnit.create(scriptName, scriptText)));
        }

        return Collections.emptyList();
    }

    private void mergeWithContext(Binding binding, HyperonLogger functionLogger) {
        // Shared values are copied only for keys the caller did not set, so per-call arguments
        // win: with context {rate=1} and args {rate=2}, the script sees rate=2.
        for (Object key : context.getVariables().keySet()) {
            if (!binding.getVariables().containsKey(key)) {
                binding.setVariable((String) key, context.getVariable((String) key));
            }
        }

        // Set last and unconditionally, so the function's logger replaces any caller value under
        // the same name.
        binding.setVariable(FunctionCode.LOG.code(), functionLogger);
    }

    private CompiledGroovyFunction getCompiled(GroovyFunction function) {
        final int implId = function.getImplId();
        // The key is the implementation id alone; a changed body under the same id keeps getting
        // the earlier class until its entry is removed from the map returned by getCompileCache.
        CompiledGroovyFunction compiledFunction = compileCache.get(implId);
        if (compiledFunction == null) {
            log.debug("Groovy script: {} not found in cache, compiling", implId);
            compiledFunction = compile(function);
            compileCache.put(implId, compiledFunction);
        }
        return compiledFunction;
    }

    private CompiledGroovyFunction compile(GroovyFunction function) {
        // The body is preprocessed before compiling, and the virtual name becomes the script's
        // file name, which compiler messages refer to.
        String scriptText = preprocessor.preprocess(function.getBody());
        String fileName = function.getVirtualName();

        final GroovyCodeSource codeSource = new GroovyCodeSource(scriptText, fileName, DEFAULT_CODE_BASE);
        final Class<?> compiled = compile(codeSource);

        // One logger is made per compilation and then shared by every evaluation of this id.
        HyperonLogger functionLogger = functionLoggerCreator.createLogger(function);

        return new CompiledGroovyFunction(function.getImplId(), fileName, codeSource, compiled, functionLogger);
    }

    private Class<?> compile(GroovyCodeSource codeSource) throws CompilationFailedException {
        // A CompilationFailedException propagates through compile and getCompiled to evaluate's
        // caller, and nothing is cached for that id.
        return loader.parseClass(codeSource, false);
    }

    public void setVariable(String name, Object value) {
        context.setVariable(name, value);
    }

    public Map<Integer, CompiledGroovyFunction> getCompileCache() {
        return compileCache;
    }

    public Binding getContext() {
        return context;
    }
}
