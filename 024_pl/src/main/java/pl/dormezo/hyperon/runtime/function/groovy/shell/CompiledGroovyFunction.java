/*
 * Immutable holder for one compiled Groovy function: its implementation id, file name, source,
 * compiled class and the logger made for it. CachedGroovyShell creates one per compilation, keys
 * it by the id and reads the class and logger on each evaluation.
 */
package pl.dormezo.hyperon.runtime.function.groovy.shell;

import groovy.lang.GroovyCodeSource;

import pl.dormezo.hyperon.runtime.function.log.HyperonLogger;

public class CompiledGroovyFunction {
    private final int implId;
    private final String fileName;
    private final GroovyCodeSource source;
    private final Class<?> compiled;
    private final HyperonLogger logger;

    public int getImplId() {
        return implId;
    }

    public String getFileName() {
        return fileName;
    }

    public GroovyCodeSource getSource() {
        return source;
    }

    public Class<?> getCompiled() {
        return compiled;
    }

    public HyperonLogger getLogger() {
        return logger;
    }

    public CompiledGroovyFunction(int implId, String fileName, GroovyCodeSource source, Class<?> compiled, HyperonLogger logger) {
        this.implId = implId;
        this.fileName = fileName;
        this.source = source;
        this.compiled = compiled;
        this.logger = logger;
    }
}
