/*
 * Function-scoped logger that gates each SLF4J call on the function's resolved level before
 * delegating. Every level check asks the resolver again, so a change to the level parameter
 * reaches existing loggers without rebuilding them, at the cost of an engine lookup per log call.
 * A message is written only if both this gate and the underlying SLF4J logger's own configuration
 * allow it.
 */
package pl.dormezo.hyperon.runtime.function.log;

import org.slf4j.Logger;
import org.slf4j.event.Level;

import pl.dormezo.hyperon.runtime.model.Function;

final class FunctionLogger implements HyperonLogger {

    private final Logger logger;
    private final Function function;
    private final FunctionLogLevelResolver functionLogLevelResolver;

    FunctionLogger(Logger logger, Function function, FunctionLogLevelResolver functionLogLevelResolver) {
        this.logger = logger;
        this.function = function;
        this.functionLogLevelResolver = functionLogLevelResolver;
    }

    public String getName() {
        return logger.getName();
    }

    @Override
    public boolean isTrace() {
        // Example: a final level of WARN has levels {ERROR, WARN}, so isTrace, isDebug and isInfo
        // are false and only warn and error pass.
        FunctionLogLevel functionFinalLogLevel = functionLogLevelResolver.getFunctionFinalLogLevel(function);
        return functionFinalLogLevel.getLevels().contains(Level.TRACE);
    }

    @Override
    public void trace(String format, Object... arguments) {
        if (isTrace()) {
            // Arguments are passed on unchanged, so the underlying logger fills the {}
            // placeholders.
            logger.trace(format, arguments);
        }
    }

    @Override
    public boolean isDebug() {
        FunctionLogLevel functionFinalLogLevel = functionLogLevelResolver.getFunctionFinalLogLevel(function);
        return functionFinalLogLevel.getLevels().contains(Level.DEBUG);
    }

    @Override
    public void debug(String format, Object... arguments) {
        if (isDebug()) {
            logger.debug(format, arguments);
        }
    }

    @Override
    public boolean isInfo() {
        FunctionLogLevel functionFinalLogLevel = functionLogLevelResolver.getFunctionFinalLogLevel(function);
        return functionFinalLogLevel.getLevels().contains(Level.INFO);
    }

    @Override
    public void info(String format, Object... arguments) {
        if (isInfo()) {
            logger.info(format, arguments);
        }
    }

    @Override
    public boolean isWarn() {
        FunctionLogLevel functionFinalLogLevel = functionLogLevelResolver.getFunctionFinalLogLevel(function);
        return functionFinalLogLevel.getLevels().contains(Level.WARN);
    }

    @Override
    public void warn(String format, Object... arguments) {
        if (isWarn()) {
            logger.warn(format, arguments);
        }
    }

    @Override
    public boolean isError() {
        FunctionLogLevel functionFinalLogLevel = functionLogLevelResolver.getFunctionFinalLogLevel(function);
        return functionFinalLogLevel.getLevels().contains(Level.ERROR);
    }

    @Override
    public void error(String format, Object... arguments) {
        if (isError()) {
            logger.error(format, arguments);
        }
    }

}
