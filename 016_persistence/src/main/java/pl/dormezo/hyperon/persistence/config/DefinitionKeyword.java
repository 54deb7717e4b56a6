/*
 * Collects the tokens recognised in model definition text as package-private constants; the
 * private constructor throws, so the class can be neither instantiated nor subclassed usefully.
 */
package pl.dormezo.hyperon.persistence.config;

import java.util.regex.Pattern;

/**
 * Keywords in model definition
 *
 */
public abstract class DefinitionKeyword {

    static final String TOKEN_DEF = "def";

    static final String TOKEN_TABLE = "table";

    static final String TOKEN_DESC = "@desc";

    static final String TOKEN_TRANSIENT = "@transient";

    static final String TOKEN_ATTR_INDENT = "  ";

    static final String TOKEN_MULTI = "*";

    static final String TOKEN_COLUMN = "column";

    /**
     * Matches a single whitespace, comma or semicolon character.
     */
    static final Pattern SPLIT_PATTERN = Pattern.compile("[\\s,;]");

    private DefinitionKeyword() {
        // util class
        throw new UnsupportedOperationException("util class");
    }
}
