package pl.dormezo.mpp.mp.service.test;

/**
 * The separator of the columns of a matrix value written as text in a test case.
 */
public enum ColumnDelimiter {
    VERTICAL_BAR("|"),
    COMMA(",");

    private final String separator;

    ColumnDelimiter(String separator) {
        this.separator = separator;
    }

    public String getSeparator() {
        return separator;
    }

    @Override
    public String toString() {
        return separator;
    }
}
