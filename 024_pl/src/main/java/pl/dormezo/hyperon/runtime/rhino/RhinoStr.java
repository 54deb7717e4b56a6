/*
 * Gives scripts commons-lang3 StringUtils under shorter names; each method is a one-line
 * delegation, so null text is handled by StringUtils instead of throwing a NullPointerException.
 */
package pl.dormezo.hyperon.runtime.rhino;

import org.apache.commons.lang3.StringUtils;

/**
 * Text functions for Rhino scripts (their "str" variable); null-safe.
 */
public class RhinoStr {

    public boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    public String trim(String s) {
        return StringUtils.trim(s);
    }

    public String upper(String s) {
        return StringUtils.upperCase(s);
    }

    public String lower(String s) {
        return StringUtils.lowerCase(s);
    }

    /**
     * Negative indexes count from the end and out-of-range ones are clamped: substring("abcdef",
     * -3, 6) gives "def".
     */
    public String substring(String s, int start, int end) {
        return StringUtils.substring(s, start, end);
    }

    public boolean contains(String s, String part) {
        return StringUtils.contains(s, part);
    }

    public boolean startsWith(String s, String prefix) {
        return StringUtils.startsWith(s, prefix);
    }

    public boolean endsWith(String s, String suffix) {
        return StringUtils.endsWith(s, suffix);
    }

    public String replace(String s, String search, String replacement) {
        return StringUtils.replace(s, search, replacement);
    }

    public String[] split(String s, String separator) {
        // The separator is matched as a whole string and empty tokens are kept, so splitting
        // "a,,b" on "," gives three items: "a", "" and "b".
        return StringUtils.splitByWholeSeparatorPreserveAllTokens(s, separator);
    }

    public String leftPad(String s, int size, String pad) {
        // leftPad("7", 3, "0") gives "007"; text already as long as size comes back unchanged.
        return StringUtils.leftPad(s, size, pad);
    }

    public String rightPad(String s, int size, String pad) {
        return StringUtils.rightPad(s, size, pad);
    }

    public boolean equalsIgnoreCase(String a, String b) {
        return StringUtils.equalsIgnoreCase(a, b);
    }
}
