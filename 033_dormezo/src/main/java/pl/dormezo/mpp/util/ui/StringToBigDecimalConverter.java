package pl.dormezo.mpp.util.ui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Shows and reads BigDecimal values with a fixed decimal pattern (for example "0.00000000"), using
 * the separators of the user's locale.
 */
public class StringToBigDecimalConverter extends com.vaadin.v7.data.util.converter.StringToBigDecimalConverter {

    private static final long serialVersionUID = 1L;

    private final String pattern;

    public StringToBigDecimalConverter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    protected NumberFormat getFormat(Locale locale) {
        DecimalFormatSymbols symbols = locale == null ? DecimalFormatSymbols.getInstance()
                : DecimalFormatSymbols.getInstance(locale);
        DecimalFormat format = new DecimalFormat(pattern, symbols);
        format.setParseBigDecimal(true);
        return format;
    }
}
