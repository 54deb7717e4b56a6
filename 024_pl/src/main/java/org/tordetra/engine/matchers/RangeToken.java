package org.tordetra.engine.matchers;

/**
 * A range cell split into its bounds and the separator found between them.
 */
public class RangeToken {

    private final String lower;

    private final String upper;

    private final String separator;

    public RangeToken(String lower, String upper, String separator) {
        this.lower = lower;
        this.upper = upper;
        this.separator = separator;
    }

    public String getLower() {
        return lower;
    }

    public String getUpper() {
        return upper;
    }

    public String getSeparator() {
        return separator;
    }

    @Override
    public String toString() {
        return lower + separator + upper;
    }
}
