package pl.dormezo.hyperon.runtime.matcher;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Regexp Matching engine based on java.util.regex.Pattern.
 *
 *
 */
public class RegexMatcher extends AbstractMatcher {
    private static final Logger log = LoggerFactory.getLogger(RegexMatcher.class);

    private final RegexCache cache = new RegexCache();

    public RegexMatcher() {
    }

    /**
     * Jeśli pattern ustawiony jest jako asterrysk to domyślnie powinniśmy zwrócić true.
     * W innym wypadku dopasowuje input do wartości parametru przez wyrażenie regexp
     */
    @Override
    public <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> notUsedType) {
        // Checked before the blank test so "*" is never handed to Pattern.compile, where it would
        // not compile.
        if (isDefaultPattern(pattern)) {
            return true;
        } else if (isBlank(pattern)) {
            // A blank pattern matches only blank or null input.
            return isBlank(value);
        }

        Pattern compiledRegex = getCompiledRegex(pattern);

        if (compiledRegex == null) {
            return false;
        } else {
            // Null input is matched as the empty string; matches() requires the whole text to
            // match.
            String text = (value != null ? value : "");

            return compiledRegex.matcher(text).matches();
        }
    }

    /**
     * Czytamy z cache wyrażenie regexp dla zadanego warunki column's level i konwetujemy do postaci regularnej.
     */
    private Pattern getCompiledRegex(String input) {
        Pattern pattern = cache.get(input);

        try {
            // Concurrent misses may compile the same pattern twice; the later put wins and both
            // compiled patterns are equivalent.
            if (pattern == null) {
                pattern = Pattern.compile(patternToRegex(input));
                cache.put(input, pattern);
            }

            return pattern;
        } catch (PatternSyntaxException e) {
            log.error("Incorrect Regex in parameter matrix: {}", input);
            log.trace("Failed to compile regex", e);
        }

        return null;
    }

    /**
     * If represented pattern is not in regexp format (and some sort of shortcut) it whould be translated in extending classes.
     * Not transformed pattern are direct compiled as regex.
     *
     * @param input
     *            pattern definied in parameter column's level
     *
     * @return reqexp format of levels pattern
     */
    protected String patternToRegex(String input) {
        return input;
    }

    public RegexCache getCache() {
        return cache;
    }
}
