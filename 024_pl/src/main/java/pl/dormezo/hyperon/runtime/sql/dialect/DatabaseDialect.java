package pl.dormezo.hyperon.runtime.sql.dialect;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * All supported databases in Hyperon.
 */
public enum DatabaseDialect {

    H2("h2"),
    ORACLE("oracle"),
    HSQLAB("hsqldb"),
    MSSQL2012("mssql2012"),
    POSTGRESQL("postgresql");

    private String dialect;

    /**
     * Get all supported databases dialect values.
     * @return set with dialects
     */
    public static Set<String> getDialects() {
        // Builds a new set on every call, in no set order; each constant adds exactly its one
        // string.
        return Stream.of(DatabaseDialect.values())
                .map(DatabaseDialect::getDialect)
                .flatMap(Stream::of)
                .collect(Collectors.toSet());
    }

    /**
     * Check if dialect is supported by Hyperon.
     * @param dialect database dialect
     * @return true if Hyperon supports this dialect
     */
    public static boolean supports(String dialect) {
        // Matching is case-sensitive, and a null dialect throws NullPointerException before any
        // comparison.
        return getDialects().stream().anyMatch(dialect::equals);
    }

    DatabaseDialect(String dialect) {
        this.dialect = dialect;
    }

    public String getDialect() {
        return dialect;
    }
}
