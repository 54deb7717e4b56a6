package org.tordetra.engine.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Small string helpers of the engine.
 */
public final class EngineUtil {

    private EngineUtil() {
    }

    /**
     * Splits on every separator; empty tokens are kept, so "a,,b" gives 3 tokens and "" gives one
     * empty token. A null text gives an empty array.
     */
    public static String[] split(String text, char separator) {
        if (text == null) {
            return new String[0];
        }
        List<String> tokens = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == separator) {
                tokens.add(text.substring(start, i));
                start = i + 1;
            }
        }
        tokens.add(text.substring(start));
        return tokens.toArray(new String[0]);
    }

    public static boolean hasText(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
