package pl.dormezo.hyperon.runtime.matcher;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * <p>
 * Matches iff parameter in pattern does not exist as one of given values in list.
 * </p>
 * <p>
 * Comparison with input value is done via decoded types.
 * </p>
 *
 */
public class NotInMatcher extends InMatcher {

    public NotInMatcher() {
    }

    public NotInMatcher(char separator) {
        super(separator);
    }

    @Override
    public <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type) {

        // A blank pattern matches any non-blank input; this check comes before isDefaultPattern.
        if (isBlank(pattern)) {
            return !isBlank(value);
        } else if (isDefaultPattern(pattern)) {
            return true;
        }

        // Inverts InMatcher, so a blank input against a non-blank pattern matches.
        return !super.matches(value, pattern, type);
    }

}
