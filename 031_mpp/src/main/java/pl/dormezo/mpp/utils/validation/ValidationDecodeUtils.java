package pl.dormezo.mpp.utils.validation;

import pl.dormezo.hyperon.runtime.core.HyperonContext;

/**
 * Tells whether a text can be read as a value of a simple level type (string, number, integer,
 * boolean, date, datetime...), the way the engine decodes matrix cells.
 */
public final class ValidationDecodeUtils {

    private ValidationDecodeUtils() {
    }

    /**
     * True when the engine's type of the code decodes the value without an error; an empty value
     * decodes as no value. An unknown type code is read as string.
     */
    public static boolean isSimpleValueDecoded(String type, String value) {
        try {
            HyperonContext.getType(type).decode(value);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
