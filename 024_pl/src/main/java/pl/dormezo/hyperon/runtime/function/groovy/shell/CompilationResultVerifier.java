/*
 * Compiles a Groovy function body with the shared secure compiler configuration, then scans the
 * raw script text for a `.execute(` call and rejects the script if one is found. `verify` runs the
 * steps in order: `compile` parses the body through a dedicated `GroovyClassLoader`, and
 * `verifyBody` runs the text scan and collects errors. Compile errors from the secure customizer
 * surface from `parseClass` before the text scan runs, while a match raises
 * `MultipleCompilationErrorsException`.
 */
package pl.dormezo.hyperon.runtime.function.groovy.shell;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;

import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.ErrorCollector;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.messages.Message;

import pl.dormezo.hyperon.runtime.invoker.MppGroovyShellConfiguration;
import pl.dormezo.hyperon.runtime.model.GroovyFunction;

/**
 * Compilation validator. Compiles a Groovy function with the secure configuration and rejects
 * scripts that call {@code execute(} on an expression.
 */
class CompilationResultVerifier {

    /**
     * Every group except `.`, `execute` and `(` is optional, so any `.execute(` with optional
     * spaces matches, e.g. `"ls".execute()` or `cmd . execute (`, while `x.executeQuery(` does
     * not, because `(` must follow `execute` after whitespace only.
     */
    public static final String GROOVY_PROCESS_EXECUTE_REGEX = "(\\s+)?(\")?(.*)(\")?" +
            "(\\s+)?" +
            "\\." +
            "(\\s+)?" +
            "(execute)" +
            "(\\s+)?" +
            "\\(" +
            "(\\s+)?";

    /**
     * Compiled once and shared, since `Pattern` is immutable and reused for every verification.
     */
    private static final Pattern COMPILED_GROOVY_EXECUTE_REGEX = Pattern.compile(GROOVY_PROCESS_EXECUTE_REGEX);
    private static final String DEFAULT_CODE_BASE = "/groovy/shell";
    /**
     * One shared configuration feeds the loader, the error collector and the compilation unit, so
     * all three apply the same secure customizer.
     */
    private static final CompilerConfiguration CONFIGURATION = MppGroovyShellConfiguration.secureConfiguration();

    private final GroovyClassLoader loader;

    CompilationResultVerifier() {
        ClassLoader parentLoader = CachedGroovyShell.class.getClassLoader();
        // The loader is created inside `doPrivileged` with `CachedGroovyShell`'s class loader as
        // parent, so compiled scripts resolve classes against that loader.
        loader = AccessController.doPrivileged((PrivilegedAction<GroovyClassLoader>) () -> {
            return new GroovyClassLoader(parentLoader, CONFIGURATION);
        });
    }

    void verify(GroovyFunction function) {
        ErrorCollector collector = new ErrorCollector(CONFIGURATION);
        CompiledGroovyFunction groovyFunction = compile(function);
        verifyBody(collector, groovyFunction);
    }

    private CompiledGroovyFunction compile(GroovyFunction function) {
        String body = function.getBody();
        AtomicReference<String> reference = new AtomicReference<>(body);

        String fileName = function.getVirtualName();
        GroovyCodeSource gcs = new GroovyCodeSource(reference.get(), fileName, DEFAULT_CODE_BASE);
        // `false` keeps the parsed class out of the loader's source cache.
        Class<?> compiled = loader.parseClass(gcs, false);
        return new CompiledGroovyFunction(function.getImplId(), fileName, gcs, compiled, null);
    }

    private void verifyBody(ErrorCollector collector, CompiledGroovyFunction compiledFunction) {
        GroovyCodeSource source = compiledFunction.getSource();
        String scriptText = source.getScriptText();

        CodeSource codeSource = source.getCodeSource();
        // The compilation unit is built only to own the error messages added below.
        CompilationUnit compilationUnit = new CompilationUnit(CONFIGURATION, codeSource, loader);

        findProcessExecuteExpression(collector, scriptText, compilationUnit);

        if (collector.hasErrors()) {
            throw new MultipleCompilationErrorsException(collector);
        }
    }

    private void findProcessExecuteExpression(ErrorCollector collector, String scriptText, CompilationUnit compilationUnit) {
        Matcher matcher = COMPILED_GROOVY_EXECUTE_REGEX.matcher(scriptText);
        // `find` stops at the first match, so a script with several `.execute(` calls still gets a
        // single error.
        if (matcher.find()) {
            addError(collector, compilationUnit, Process.class.getName());
        }
    }

    private void addError(ErrorCollector collector, CompilationUnit compilationUnit, String className) {
        String message = String.format("Property access not allowed on [%s]", className);
        collector.addError(Message.create(message, compilationUnit));
    }
}
