/*
 * Static helper that builds a full token as the collection code followed by the code in square
 * brackets.
 */
package pl.dormezo.hyperon.runtime.model;

/**
 * Resolver tokenów dla parametrów z domyślnym nazwyspacem domeny.
 *
 *
 */
public class DomainTokenResolver {
    private static final String TOKEN_FORMAT = "%s[%s]";

    private DomainTokenResolver() {
        throw new UnsupportedOperationException("util class");
    }

    public static String resolveFullToken(String collectionCode, String code) {
        // For example, collection "A" and code "b" give "A[b]"; a null prints as "null".
        return String.format(TOKEN_FORMAT, collectionCode, code);
    }
}
