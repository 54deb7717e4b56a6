package pl.dormezo.hyperon.runtime.function.log;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import org.slf4j.event.Level;

/**
 * Enum, which help to define proper logging level for function.
 */
public enum FunctionLogLevel {

    /**
     * Function logging is fully disabled.
     */
    OFF,

    /**
     * SLF4j error logging level. In practice means that functions will be able to
     * write logs only on errors.
     */
    ERROR(Level.ERROR),

    /**
     * SLF4j Warning logging level. In practice means that functions will be able to
     * write logs on errors and warns.
     */
    WARN(Level.ERROR, Level.WARN),

    /**
     * SLF4j Information logging level. In practice means that functions will be able to
     * write logs on info, assuming that errors and warns are enabled by default.
     * This log level is enabled by default.
     */
    INFO(Level.ERROR, Level.WARN, Level.INFO),

    /**
     * SLF4j Debug logging level. In practice means that functions will be able to
     * write logs on debug, assuming that errors and warns, and info are enabled by default.
     */
    DEBUG(Level.ERROR, Level.WARN, Level.INFO, Level.DEBUG),

    /**
     * SLF4j Trace logging level. In practice means that functions will be able to
     * write logs on trace, assuming that errors and warns, and info are enabled by default.
     */
    TRACE(Level.ERROR, Level.WARN, Level.INFO, Level.DEBUG, Level.TRACE);

    private static final FunctionLogLevel DEFAULT_LOG_LEVEL = INFO;

    private final Set<Level> levels;

    /**
     * Levels are cumulative: each constant holds its own level and every more severe one, so DEBUG
     * contains ERROR, WARN, INFO and DEBUG.
     */
    FunctionLogLevel(Level... levels) {
        // EnumSet.copyOf throws on an empty collection, so OFF, which passes no levels, takes the
        // empty-set branch.
        if (levels.length > 0) {
            this.levels = Collections.unmodifiableSet(EnumSet.copyOf(Arrays.asList(levels)));
        } else {
            this.levels = Collections.emptySet();
        }
    }

    public static FunctionLogLevel getDefault() {
        return DEFAULT_LOG_LEVEL;
    }

    /**
     * Null gives INFO. Any other text must match a constant name exactly, case included, or
     * valueOf throws IllegalArgumentException.
     */
    public static FunctionLogLevel ofNullable(String rawLogLevel) {
        return Objects.isNull(rawLogLevel) ? getDefault() : FunctionLogLevel.valueOf(rawLogLevel);
    }

    public Set<Level> getLevels() {
        return levels;
    }
}
