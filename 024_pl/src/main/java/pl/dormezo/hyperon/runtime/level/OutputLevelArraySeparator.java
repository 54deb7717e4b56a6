/*
 * Fixed set of single-character separators that LevelArraySplitter uses to cut a value into
 * tokens.
 */
package pl.dormezo.hyperon.runtime.level;

public enum OutputLevelArraySeparator {

    COMMA(','),

    COLON(':'),

    HYPHEN('-');

    private char separator;

    OutputLevelArraySeparator(char separator) {
        this.separator = separator;
    }

    public char getSeparator() {
        return separator;
    }
}
