/*
 * Builds the logger handed to each function, named from the pattern, so a function called calc
 * gets "function.calc". When listeners are configured, the level-gated logger is wrapped so
 * listeners also receive messages.
 */
package pl.dormezo.hyperon.runtime.function.log;

import java.util.Collection;
import java.util.Collections;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.model.Function;

public final class FunctionLoggerCreator {

    private static final String LOGGER_NAME_PATTERN = "function.%s";

    private final Collection<LogListener> logListeners;
    /**
     * Set only by setHyperonEngine; each logger keeps the resolver it was created with, so that
     * call must come before createLogger for the level checks to have a resolver.
     */
    private FunctionLogLevelResolver functionLogLevelResolver;

    public FunctionLoggerCreator(Collection<LogListener> logListeners) {
        this.logListeners = logListeners;
    }

    public FunctionLoggerCreator() {
        this(Collections.emptyList());
    }

    public HyperonLogger createLogger(Function function) {
        final String loggerName = String.format(LOGGER_NAME_PATTERN, function.getName());
        final Logger logger = LoggerFactory.getLogger(loggerName);

        if (CollectionUtils.isNotEmpty(logListeners)) {
            return new ListenableLogger(new FunctionLogger(logger, function, functionLogLevelResolver), logListeners);
        }
        return new FunctionLogger(logger, function, functionLogLevelResolver);
    }

    public void setHyperonEngine(HyperonEngine hyperonEngine) {
        this.functionLogLevelResolver = new FunctionLogLevelResolver(hyperonEngine);
    }
}
