/*
 * Shared helpers for the matchers: recognising the catch-all pattern and testing strings for
 * blankness before any value comparison.
 */
package pl.dormezo.hyperon.runtime.matcher;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.core.matcher.Matcher;

import pl.dormezo.hyperon.runtime.helper.HyperonLevelConstants;

/**
 * Implementacja wspolnych metod dla hyperon matchers
 */
public abstract class AbstractMatcher implements Matcher {

    /** compare to warunek domyslny */
    protected boolean isDefaultPattern(String pattern) {
        // Whitespace around the pattern is trimmed before comparing it with the ASTERISK constant;
        // a null pattern is never the default.
        return (pattern != null && HyperonLevelConstants.ASTERISK.getValue().equals(pattern.trim()));

    }

    protected boolean isBlank(String str) {
        return StringUtils.isBlank(str);
    }

}
