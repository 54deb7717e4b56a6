package pl.dormezo.hyperon.runtime.matcher;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * <p>
 * Matches iff parameter in pattern exist as one of given values i list.
 * </p>
 * <p>
 * Comparison with input value is done via decoded types.
 * </p>
 *
 */
public class InMatcher extends AbstractSetMatcher {

    public InMatcher(char separator) {
        super(separator);
    }

    public InMatcher() {
    }

    @Override
    public <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type) {
        // Blank on either side never matches; NotInMatcher relies on this to turn a blank input
        // into a match.
        if (isBlank(pattern) || isBlank(value)) {
            return false;
        }

        // pattern in matrix is value of type, input is value of param
        T v = type.decode(value);
        String[] listElements = EngineUtil.split(pattern, separator);
        for (String listElement : listElements) {
            // Only list elements are trimmed; the input value is decoded as given. Comparison is
            // by decoded value through compareTo.
            String element = listElement.trim();

            ValueHolder elementHolder = type.decode(element);
            if (elementHolder.compareTo(v) == 0) {
                return true;
            }
        }
        return false;
    }
}
