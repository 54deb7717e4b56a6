/*
 * Pads strings to a minimum length with spaces or a chosen character. alignLeft appends the
 * padding and alignRight prepends it. Null strings and strings already at least len long come back
 * unchanged and are never cut.
 */
package pl.dormezo.hyperon.runtime.utils;

public abstract class HprString {

    private HprString() {
        throw new UnsupportedOperationException("util class");
    }

    public static String alignLeft(String s, int len) {
        return alignLeft(s, ' ', len);
    }

    public static String alignLeft(String s, char c, int len) {
        if (s != null && s.length() < len) {
            var sb = new StringBuilder(len);
            sb.append(s);
            while (sb.length() < len) {
                sb.append(c);
            }
            return sb.toString();
        }
        return s;
    }

    public static String alignRight(String s, int len) {
        return alignRight(s, ' ', len);
    }

    public static String alignRight(String s, char c, int len) {
        if (s != null && s.length() < len) {
            var sb = new StringBuilder(len);
            var sLen = s.length();
            // Pads until the padding plus the string reach len, so alignRight("7", '0', 3) gives
            // "007".
            while (sb.length() + sLen < len) {
                sb.append(c);
            }
            return sb.append(s).toString();
        }
        return s;
    }
}
