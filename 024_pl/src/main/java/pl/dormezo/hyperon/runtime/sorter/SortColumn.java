/*
 * Describes one sort key: the index of the output value to compare, its order, and the text,
 * locale and case flags that decide which comparator ParamSorter uses. Defaults are ascending, not
 * text, no locale and case-insensitive. The name serves only in toString and SortConfig.format.
 */
package pl.dormezo.hyperon.runtime.sorter;

import java.util.Locale;

/**
 * Representation of an output parameter which can be used in paramvalue sort.
 *
 */
public class SortColumn {

    private final String name;

    private final int outNo;

    private SortOrder order = SortOrder.ASC;

    private boolean text;

    private Locale locale;

    /**
     * Processing without regard to case enabled by default
     */
    private boolean ignoreCase = true;

    /**
     * Order and text are not parameters here, so they start as ASC and false. The ignoreCase
     * argument replaces the field's initial true.
     */
    public SortColumn(String name, int outNo, Locale locale, boolean ignoreCase) {
        this.name = name;
        this.outNo = outNo;
        this.locale = locale;
        this.ignoreCase = ignoreCase;
    }

    public SortColumn(String name, int outNo) {
        this(name, outNo, null, true);
    }

    public int getOutNo() {
        return outNo;
    }

    public SortOrder getOrder() {
        return order;
    }

    public void setOrder(SortOrder order) {
        this.order = order;
    }

    public boolean isText() {
        return text;
    }

    public void setText(boolean text) {
        this.text = text;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * A null language clears the locale. Otherwise the string becomes a language-only Locale, as
     * "pl" does.
     */
    public void setLocale(String lang) {
        locale = lang != null ? new Locale(lang) : null;
    }

    public String getName() {
        return name;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /**
     * Locale names come from getDisplayName, which depends on the default locale. A descending,
     * case-sensitive column price with locale pl prints as {price DESC Polish sensitive} under an
     * English default.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(32);
        sb.append('{').append(name);
        sb.append(' ').append(order);
        if (text) {
            sb.append(" text");
        }
        if (locale != null) {
            sb.append(' ').append(locale.getDisplayName());
        }
        if (!isIgnoreCase()) {
            sb.append(" sensitive");
        }
        sb.append('}');
        return sb.toString();
    }
}
