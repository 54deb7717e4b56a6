/*
 * Logging interface given to function scripts, with a level check and a formatted log method for
 * each of trace, debug, info, warn and error. FunctionLogger gates calls by the function's level
 * and ListenableLogger adds listener notification on top.
 */
package pl.dormezo.hyperon.runtime.function.log;

import org.tordetra.engine.annotated.annotations.FetchSuggestion;

public interface HyperonLogger {

    @FetchSuggestion("suggester.log.isTrace")
    boolean isTrace();

    @FetchSuggestion("suggester.log.trace")
    void trace(String format, Object... arguments);

    @FetchSuggestion("suggester.log.isDebug")
    boolean isDebug();

    @FetchSuggestion("suggester.log.debug")
    void debug(String format, Object... arguments);

    @FetchSuggestion("suggester.log.isInfo")
    boolean isInfo();

    @FetchSuggestion("suggester.log.info")
    void info(String format, Object... arguments);

    @FetchSuggestion("suggester.log.isWarn")
    boolean isWarn();

    @FetchSuggestion("suggester.log.warn")
    void warn(String format, Object... arguments);

    @FetchSuggestion("suggester.log.isError")
    boolean isError();

    @FetchSuggestion("suggester.log.error")
    void error(String format, Object... arguments);
}
