/*
 * Decides whether an input value lies in the range written in a cell. The cell is split into
 * bounds by BetweenMatcherTokenSeparator using the level's type. The value and each non-empty
 * bound are then decoded by that type and compared through ValueHolder.compareTo, and the two
 * constructor flags decide whether a value equal to a bound counts.
 */
package org.tordetra.engine.matchers;

import org.tordetra.engine.core.matcher.Matcher;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Matches an input value against a range cell. Each bound is inclusive or exclusive as set (the
 * "ie" of between/ie: lower inclusive, upper exclusive); an empty bound is open. "*" matches all.
 */
public class BetweenMatcher implements Matcher {

    private final boolean lowerInclusive;

    private final boolean upperInclusive;

    private final BetweenMatcherTokenSeparator separator = new BetweenMatcherTokenSeparator();

    /**
     * Only stored and returned; matches itself never reads it.
     */
    private boolean reverse;

    public BetweenMatcher(boolean lowerInclusive, boolean upperInclusive) {
        this.lowerInclusive = lowerInclusive;
        this.upperInclusive = upperInclusive;
    }

    @Override
    public <T extends ValueHolder> boolean matches(String value, String pattern, Type<T> type) {
        // "*" is checked before the blank test, so a "*" cell matches even a blank input.
        if (pattern != null && "*".equals(pattern.trim())) {
            return true;
        }
        if (pattern == null || pattern.trim().isEmpty() || value == null || value.trim().isEmpty()) {
            return false;
        }
        // A cell that splits into no range, or a value that does not decode, throws here instead
        // of giving false.
        RangeToken range = separator.separate(pattern, type);
        T v = type.decode(value);
        // With the lower bound inclusive, the upper exclusive and the cell "10 - 20", an input of
        // 10 passes the lower test, 20 fails the upper test and 15 passes both; an empty bound
        // skips its test.
        if (!range.getLower().isEmpty()) {
            int c = v.compareTo(type.decode(range.getLower()));
            if (c < 0 || (c == 0 && !lowerInclusive)) {
                return false;
            }
        }
        if (!range.getUpper().isEmpty()) {
            int c = v.compareTo(type.decode(range.getUpper()));
            if (c > 0 || (c == 0 && !upperInclusive)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isReverse() {
        return reverse;
    }

    @Override
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
