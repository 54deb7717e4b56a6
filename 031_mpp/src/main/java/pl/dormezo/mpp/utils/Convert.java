package pl.dormezo.mpp.utils;

import java.math.BigDecimal;

/**
 * Conversions of loosely typed values.
 */
public final class Convert {

    private Convert() {
    }

    /**
     * A number, or a text holding one (blank text and null give null); anything else throws
     * IllegalArgumentException.
     */
    public static BigDecimal convertToBigDecimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value instanceof String) {
            String text = ((String) value).trim().replace(',', '.');
            return text.isEmpty() ? null : new BigDecimal(text);
        }
        throw new IllegalArgumentException("not a number: " + value);
    }
}
