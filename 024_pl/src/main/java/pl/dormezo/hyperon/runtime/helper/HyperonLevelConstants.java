package pl.dormezo.hyperon.runtime.helper;

/**
 * Special cell values of a matrix.
 */
public enum HyperonLevelConstants {

    /**
     * The default pattern: matches any input.
     */
    ASTERISK("*");

    private final String value;

    HyperonLevelConstants(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
