/*
 * Compiles Groovy function bodies once per implementation id and runs them as scripts against a
 * binding supplied by the caller. evaluate first verifies the function when secured mode is on. It
 * then gets the compiled class through getCompiled, adds to the binding any shared context
 * variables the caller did not set plus the function logger, and creates and runs a script.
 * Compiling preprocesses the body and parses it with a single GroovyClassLoader made in a
 * privileged block. The class and its logger are kept in compileCache. validate compiles arbitrary
 * text only to collect error messages, and caches nothing.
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

public class CachedGroovyShell extends GroovyObjectSupport {
    private static final Logger log = LoggerFactory.getLogger(CachedGroovyShell.class);

    /**
     * This code base is given to every GroovyCodeSource built here, both for cached compiles and
     * for validation.
     */
    private static final String DEFAULT_CODE_BASE = "/groovy/shell";

    /**
     * Keyed by implementation id. An entry is added only on a miss, so a changed body under an
     * existing id keeps its cached class until the entry is removed through getCompileCache.
     */
    private final Map<Integer, CompiledGroovyFunction> compileCache = new ConcurrentHashMap<>();
    /**
     * Holds the shared variables set through setVariable. They fill gaps in each call's binding
     * but never override a value the caller set.
     */
    private final Binding context;
    private final GroovyClassLoader loader;
    private final GroovyPreprocessor preprocessor;

    //provides logger instances
    private final FunctionLoggerCreator functionLoggerCreator;

    private final CompilationResultVerifier resultVerifier;

    /**
     * When true, every evaluate call runs resultVerifier before the cache lookup, including for
     * functions that are already compiled.
     */
    private final boolean groovySecured;

    public CachedGroovyShell(FunctionLoggerCreator functionLoggerCreator, boolean groovySecured) {
        this.functionLoggerCreator = functionLoggerCreator;
        this.groovySecured = groovySecured;

        preprocessor = new GroovyPreprocessor();
        context = new Binding();
        resultVerifier = new CompilationResultVerifier();

        final ClassLoader parentLoader = CachedGroovyShell.class.getClassLoader();
        // Classes compiled by this loader resolve other classes through the loader of this class,
        // which is their parent.
        loader = AccessController.doPrivileged((PrivilegedAction<GroovyClassLoader>) () -> new GroovyClassLoader(parentLoader, CompilerConfiguration.DEFAULT));
    }

    public CachedGroovyShell(FunctionLoggerCreator functionLoggerCreator) {
        this(functionLoggerCreator, false);
    }


    public Object evaluate(GroovyFunction function, Binding args) {
        log.trace("Evaluating groovy script: {} with args: {}", function.getImplId(), args.getVariables());
        if (groovySecured) {
            resultVerifier.verify(function);
        }

        CompiledGroovyFunction compiledFunction = getCompiled(function);

        // Merging writes into the caller's Binding object, so after the call it also holds the
        // context variables and the logger.
        mergeWithContext(args, compiledFunction.getLogger());

        // A new Script instance is made on each call, so script state is not shared between calls,
        // while the compiled class is.
        Script script = InvokerHelper.createScript(compiledFunction.getCompiled(), args);
        return script.run();
    }

    public List<? extends Message> validate(String scriptText) {
        log.debug("Validating groovy script");
        // Null or empty text returns no messages and is never compiled.
        if (StringUtils.isEmpty(scriptText)) {
            log.warn("omitting empty script from validation");
            return Collections.emptyList();
        }
        return validateFunction(scriptText);
    }

    private List<? extends Message> validateFunction(String scriptText) {
        final String scriptName = "validatedScript.groovy";
        GroovyCodeSource gcs = new GroovyCodeSource(scriptText, scriptName, DEFAULT_CODE_BASE);

        try {
            // The false flag asks the loader not to cache the parsed class, so validated text
            // never mixes with compiled functions.
            loader.parseClass(gcs, false);
        } catch (CompilationFailedException e) {
            log.warn("Groovy script validation error", e);
            // A multiple-error failure returns every message from its collector. Any other
            // compilation failure is wrapped as one ExceptionMessage over the script text.
            if (e instanceof MultipleCompilationErrorsException) {
                return ((MultipleCompilationErrorsException) e).getErrorCollector().getErrors();
            }
            return Collections.singletonList(new ExceptionMessage(e, true, SourceUnit.create(scriptName, scriptText)));
        }

        return Collections.emptyList();
    }

    private void mergeWithContext(Binding binding, HyperonLogger functionLogger) {
        for (Object name : context.getVariables().keySet()) {
            if (!binding.getVariables().containsKey(name)) {
                binding.setVariable((String) name, context.getVariable((String) name));
            }
        }
        // This is set after the merge, so the function logger always replaces any value under the
        // FunctionCode.LOG name that came from the caller or the context.
        binding.setVariable(FunctionCode.LOG.code(), functionLogger);
    }

    private CompiledGroovyFunction getCompiled(GroovyFunction function) {
        int implId = function.getImplId();

        CompiledGroovyFunction groovy = compileCache.get(implId);
        if (groovy == null) {
            log.debug("Groovy script: {} not found in cache, compiling", implId);
            groovy = compile(function);
            compileCache.put(implId, groovy);
        }
        return groovy;
    }

    private CompiledGroovyFunction compile(GroovyFunction function) {
        String scriptText = preprocessor.preprocess(function.getBody());
        // The function's virtual name becomes the file name the compiler reports for this script.
        String fileName = function.getVirtualName();

        GroovyCodeSource gcs = new GroovyCodeSource(scriptText, fileName, DEFAULT_CODE_BASE);
        Class<?> compiled = compile(gcs);
        // One logger is made per compiled function and reused by every later evaluation of it.
        HyperonLogger functionLogger = functionLoggerCreator.createLogger(function);
        return new CompiledGroovyFunction(function.getImplId(), fileName, gcs, compiled, functionLogger);
    }

    private Class<?> compile(GroovyCodeSource codeSource) throws CompilationFailedException {
        return loader.parseClass(codeSource, false);
    }

    public void setVariable(String name, Object value) {
        context.setVariable(name, value);
    }

    /**
     * Returns the live map, so callers can remove an entry to force a recompile on the next
     * evaluate.
     */
    public Map<Integer, CompiledGroovyFunction> getCompileCache() {
        return compileCache;
    }

    public Binding getContext() {
        return context;
    }
}
