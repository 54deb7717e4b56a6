/*
 * Decorator that forwards each call to a wrapped HyperonLogger and then passes the formatted
 * message and its level to every listener. Level checks are delegated unchanged.
 */
package pl.dormezo.hyperon.runtime.function.log;

import java.util.Collection;

import org.slf4j.event.Level;
import org.slf4j.helpers.MessageFormatter;

public final class ListenableLogger implements HyperonLogger {

    private final HyperonLogger logger;
    private final Collection<LogListener> listeners;

    public ListenableLogger(HyperonLogger logger, Collection<LogListener> listeners) {
        this.logger = logger;
        this.listeners = listeners;
    }

    private void listen(Level level, String msg, Object... args) {
        // Uses SLF4J's {} placeholders, so listeners get the same text the logger would write:
        // format "x={}" with argument 5 gives "x=5".
        String message = MessageFormatter.arrayFormat(msg, args).getMessage();

        // Listeners run in collection order on the caller's thread; an exception from one skips
        // the rest and reaches the caller.
        listeners.forEach(listener -> listener.listen(level, message));
    }


    @Override
    public boolean isTrace() {
        return logger.isTrace();
    }

    @Override
    public void trace(String format, Object... arguments) {
        logger.trace(format, arguments);

        // Listeners are called after delegation whatever the wrapped logger's level, so they
        // receive trace messages even when the function level disables trace.
        listen(Level.TRACE, format, arguments);
    }

    @Override
    public boolean isDebug() {
        return logger.isDebug();
    }

    @Override
    public void debug(String format, Object... arguments) {
        logger.debug(format, arguments);

        listen(Level.DEBUG, format, arguments);
    }

    @Override
    public boolean isInfo() {
        return logger.isInfo();
    }

    @Override
    public void info(String format, Object... arguments) {
        logger.info(format, arguments);

        listen(Level.INFO, format, arguments);
    }

    @Override
    public boolean isWarn() {
        return logger.isWarn();
    }

    @Override
    public void warn(String format, Object... arguments) {
        logger.warn(format, arguments);

        listen(Level.WARN, format, arguments);
    }

    @Override
    public boolean isError() {
        return logger.isError();
    }

    @Override
    public void error(String format, Object... arguments) {
        logger.error(format, arguments);

        listen(Level.ERROR, format, arguments);
    }
}
