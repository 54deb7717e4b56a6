package pl.dormezo.mpp.utils;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads decimal numbers typed by a user; a comma is taken as the decimal separator as well as a
 * dot.
 */
public final class BigDecimalValidator {

    private BigDecimalValidator() {
    }

    /** Whether the text is a decimal number. */
    public static boolean isValid(String text) {
        if (StringUtils.isBlank(text)) {
            return false;
        }
        try {
            parse(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The number of the text, or null for a blank text.
     *
     * @throws NumberFormatException when the text is not a decimal number
     */
    public static BigDecimal parse(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        return new BigDecimal(text.trim().replace(',', '.'));
    }
}
