/*
 * Set matcher that succeeds when at least one separator-delimited pattern element, after type
 * normalisation, appears among the normalised input values. The inherited matches method has
 * already accepted the default pattern before this runs.
 */
package pl.dormezo.hyperon.runtime.matcher;

import java.util.Set;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Matches iff any of values in patter is in input list.
 */
public class ContainsAnyMatcher extends AbstractSetMatcher {

    public ContainsAnyMatcher(char separator) {
        super(separator);
    }

    public ContainsAnyMatcher() {
    }

    @Override
    public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {
        final Set<String> set = toNormalizedSet(value, type);
        final String[] possibilites = split(pattern);

        for (String e : possibilites) {
            String normalized = normalize(e, type);

            // The first hit returns true, so an empty pattern or an empty input list yields false.
            if (set.contains(normalized)) {
                return true;
            }
        }

        return false;
    }
}
