/*
 * Callback receiving each function log message, already formatted, with its level.
 */
package pl.dormezo.hyperon.runtime.function.log;

import org.slf4j.event.Level;

@FunctionalInterface
public interface LogListener {

    void listen(Level level, String message);
}
