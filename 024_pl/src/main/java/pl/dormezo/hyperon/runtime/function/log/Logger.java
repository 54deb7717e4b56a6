/*
 * Forwards info, debug, error and warn messages with placeholder arguments to one SLF4J logger,
 * and reports whether each of those levels is enabled; each method carries a FetchSuggestion key.
 */
package pl.dormezo.hyperon.runtime.function.log;

import org.slf4j.LoggerFactory;
import org.tordetra.engine.annotated.annotations.FetchSuggestion;

public class Logger {

    /**
     * Static, so every instance writes through the same logger, and output is attributed to this
     * class rather than to the caller.
     */
    private static final org.slf4j.Logger log = LoggerFactory.getLogger(Logger.class);

    @FetchSuggestion("suggester.log.info")
    public void info(String text, Object ... args) {
        // SLF4J fills each {} in text with args in order, so info("x={}", 5) logs "x=5".
        log.info(text, args);
    }

    @FetchSuggestion("suggester.log.debug")
    public void debug(String text, Object ... args) {
        log.debug(text, args);
    }

    @FetchSuggestion("suggester.log.error")
    public void error(String text, Object ... args) {
        log.error(text, args);
    }

    @FetchSuggestion("suggester.log.warn")
    public void warn(String text, Object ... args) {
        log.warn(text, args);
    }

    /**
     * Lets callers skip building costly messages when the level is off.
     */
    @FetchSuggestion("suggester.log.isInfo")
    public boolean isInfo() {
        return log.isInfoEnabled();
    }

    @FetchSuggestion("suggester.log.isDebug")
    public boolean isDebug() {
        return log.isDebugEnabled();
    }

    @FetchSuggestion("suggester.log.isError")
    public boolean isError() {
        return log.isErrorEnabled();
    }

    @FetchSuggestion("suggester.log.isWarn")
    public boolean isWarn() {
        return log.isWarnEnabled();
    }
}
