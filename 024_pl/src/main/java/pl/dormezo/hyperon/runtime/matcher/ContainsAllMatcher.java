package pl.dormezo.hyperon.runtime.matcher;

import java.util.Set;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * <p>Checks if pattern contains list elements.</p>
 * <p>
 * For example: "a, c" contains values from list "a, b, c, d, e". But "a, b, con" does not
 * contain elements from list "a, b, c, d, e" even if string "con" contains char "c".
 * </p>
 * <p>
 * Uses separator char to create list from parameter values (pattern).
 * </p>
 *
 */
public class ContainsAllMatcher extends AbstractSetMatcher {

    private boolean reverse;

    ContainsAllMatcher(char separator) {
        super(separator);
    }

    public ContainsAllMatcher() {
    }

    @Override
    public boolean isReverse() {
        return reverse;
    }

    @Override
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {
        // Every pattern element must occur in the input set, so an empty or blank pattern matches
        // any input.
        final Set<String> set = toNormalizedSet(value, type);
        final String[] possibilites = split(pattern);

        // Example: pattern "a, c" against input "a, b, c" matches, but "a, x" fails on "x".
        for (String e : possibilites) {
            String normalized = normalize(e, type);

            if (!set.contains(normalized)) {
                return false;
            }
        }

        return true;
    }
}
