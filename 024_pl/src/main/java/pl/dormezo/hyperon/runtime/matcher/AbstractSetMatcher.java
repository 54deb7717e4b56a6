package pl.dormezo.hyperon.runtime.matcher;

import java.util.HashSet;
import java.util.Set;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.number.NumberType;
import org.tordetra.engine.util.EngineUtil;

/**
 * <p>
 * Matches list of values given in patter matrix
 * (tags values for example) to list of input values.
 * </p>
 */
public abstract class AbstractSetMatcher extends AbstractMatcher {

    public static final char DEFAULT_SEPARATOR = ',';

    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    protected char separator = DEFAULT_SEPARATOR;

    public AbstractSetMatcher(char separator) {
        this.separator = separator;
    }

    public AbstractSetMatcher() {
    }

    public abstract <T extends ValueHolder> boolean doMatches(String value, String pattern, Type<T> type);

    /**
     * Return true if pattern is the default one, otherwise delegates to {@link #doMatches}.
     */
    @Override
    public <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type) {
        // The default pattern is checked before any parsing, so no value is ever decoded against
        // "*".
        if (isDefaultPattern(pattern)) {
            return true;
        }
        return doMatches(value, pattern, type);
    }

    protected String[] split(String value) {
        // Null or blank input gives an empty array, so callers loop zero times instead of failing.
        if (EngineUtil.hasText(value)) {
            return EngineUtil.split(value, separator);
        }
        return EMPTY_STRING_ARRAY;
    }

    /**
     * Normalizuje wartość w oparciu o typ, dla którego utworzono warunek.
     */
    protected <T extends ValueHolder> String normalize(String string, Type<T> type) {
        // Numbers go through getDouble so that set membership compares numeric values, not their
        // spelling.
        if ((type instanceof NumberType)) {
            return type.convert(type.decode(string).getDouble()).getString();
        }
        // Other types are trimmed, decoded and re-encoded, giving one encoded string per decoded
        // value.
        return type.encode(type.decode(string.trim()));
    }

    /**
     * Zbiór bazowy powinien zawsze mieć format znormalizowanych wartości
     */
    protected <T extends ValueHolder> Set<String> toNormalizedSet(String text, Type<T> type) {
        final String[] array = split(text);
        // Duplicates collapse here; callers only test membership.
        final Set<String> set = new HashSet<>();
        for (String e : array) {
            set.add(normalize(e, type));
        }

        return set;
    }

    public char getSeparator() {
        return separator;
    }

    public void setSeparator(final char separator) {
        this.separator = separator;
    }
}
