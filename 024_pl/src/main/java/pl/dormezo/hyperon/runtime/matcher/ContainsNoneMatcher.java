package pl.dormezo.hyperon.runtime.matcher;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * <p>
 * Matches iff none of values in pattern is in input list.
 * </p>
 * <p>
 * Uses separator char to create list from parameter values (pattern).
 * </p>
 *
 */
public class ContainsNoneMatcher extends ContainsAnyMatcher {

    public ContainsNoneMatcher(char separator) {
        super(separator);
    }

    public ContainsNoneMatcher() {
    }

    @Override
    public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {
        // Negates ContainsAny, so an empty pattern or blank input always matches; "*" still
        // matches via matches().
        return !super.doMatches(value, pattern, type);
    }
}
