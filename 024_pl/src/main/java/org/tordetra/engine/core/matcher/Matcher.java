package org.tordetra.engine.core.matcher;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Matches an input value against a matrix cell (the pattern).
 */
public interface Matcher {

    <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type);

    /**
     * A reversed matcher's result is negated by the engine.
     */
    default boolean isReverse() {
        return false;
    }

    default void setReverse(boolean reverse) {
        throw new UnsupportedOperationException("matcher cannot be reversed: " + getClass().getSimpleName());
    }
}
