package pl.dormezo.hyperon.runtime.helper;

/**
 * Case handling of codes and keys, which are ASCII: locale independent, unlike toLowerCase().
 */
public final class AsciiUtil {

    private AsciiUtil() {
    }

    public static String lowercase(String s) {
        if (s == null) {
            return null;
        }
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= 'A' && c <= 'Z') {
                chars[i] = (char) (c + ('a' - 'A'));
            }
        }
        return new String(chars);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return lowercase(a).equals(lowercase(b));
    }
}
