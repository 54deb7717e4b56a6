package pl.dormezo.hyperon.runtime.matcher;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.helper.HyperonLevelConstants;

/**
 * <p>
 * Simple Like matcher based on regular expressions.
 * </p>
 * <p>
 * Saves regex pattern into simple cache.
 * </p>
 * <p>
 * * (asterisk) translates to regex 'any number off any characters', all other characters are matched literally.
 * </p>
 *
 */
public class LikeMatcher extends RegexMatcher {

    private boolean reverse;

    public LikeMatcher() {
    }

    /**
     * Reversed matcher reverse his return value given by standard compareTo method.
     */
    @Override
    public boolean isReverse() {
        return reverse;
    }

    @Override
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    protected String patternToRegex(String pattern) {
        // Example: "ab*c" becomes \Qab\E.*\Qc\E, so each '*' is a wildcard and every other
        // character, regex metacharacters included, stays literal.
        if (pattern.contains(HyperonLevelConstants.ASTERISK.getValue())) {
            String[] tokens = EngineUtil.split(pattern, '*');

            return "\\Q" + StringUtils.join(tokens, "\\E.*\\Q") + "\\E";
        } else {
            // Without '*' the whole pattern must equal the input exactly.
            return Pattern.quote(pattern);
        }
    }
}
