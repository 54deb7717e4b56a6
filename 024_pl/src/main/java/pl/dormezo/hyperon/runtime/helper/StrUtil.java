package pl.dormezo.hyperon.runtime.helper;

public final class StrUtil {

    private StrUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
