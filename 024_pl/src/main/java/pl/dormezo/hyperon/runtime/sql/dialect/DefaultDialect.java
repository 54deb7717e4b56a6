/*
 * Holds per-dialect lookup tables for column aliases, table aliases and query hints. They are
 * filled through chained with* calls, as the shown subclass constructors do, and read through
 * column, table and hint. Keys are lowercased both on insert and on lookup, so matching ignores
 * case while the alias values keep their own case. Subclasses supply the sequence, validation,
 * driver and Hibernate strings, and concatenateSchema builds the optional schema prefix they
 * share.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.sql.HyperonDialect;

/**
 * Base implementation of the {@link HyperonDialect}. Saves all mappings and wraps it into appliable methods.
 */
@SuppressWarnings("WeakerAccess")
public abstract class DefaultDialect implements HyperonDialect {

    private static final String EMPTY_STRING = "";
    /**
     * Keyed by lowercased name; values keep the case they were given.
     */
    private final Map<String, String> columnAliases = map();
    /**
     * Protected so a subclass can apply its own lookup, as the SQL Server dialect's table override
     * does.
     */
    protected final Map<String, String> tableAliases = map();
    private final Map<String, String> hints = map();

    /**
     * Takes name/alias pairs in order; a pair whose lowercased name is already present overwrites
     * the earlier alias. Returns this for chaining.
     */
    public DefaultDialect withColumnAliases(String... elements) {
        columnAliases.putAll(map(elements));
        return this;
    }

    public DefaultDialect withTableAliases(String... elements) {
        tableAliases.putAll(map(elements));
        return this;
    }

    public DefaultDialect withHint(String... elements) {
        hints.putAll(map(elements));
        return this;
    }

    @Override
    public String column(String column) {
        // With no alias the name is returned exactly as given, not lowercased.
        return columnAliases.getOrDefault(normalizeIdentifier(column), column);
    }

    @Override
    public String table(String table) {
        return tableAliases.getOrDefault(normalizeIdentifier(table), table);
    }

    @Override
    public String selectFromSequence(String sequence) {
        return selectFromSequence(sequence, null);
    }

    @Override
    public String hint(String token) {
        // Unknown tokens give an empty string rather than null, so the result can always be
        // concatenated into SQL.
        return hints.getOrDefault(normalizeIdentifier(token), EMPTY_STRING);
    }

    protected String normalizeIdentifier(String identifier) {
        return identifier.toLowerCase();
    }

    protected Map<String, String> map(String... args) {
        Map<String, String> map = new HashMap<>();
        // Zero arguments pass and give an empty map; null or an odd count throws. For example
        // ("A","x","B","y") gives {a=x, b=y}.
        if (args != null && (args.length % 2 != 1)) {
            for (int i = 0; i < args.length; i += 2) {
                String key = normalizeIdentifier(args[i]);
                String value = args[i + 1];
                map.put(key, value);
            }
        } else {
            throw new HyperonRuntimeException("Illegal number of elements passed to method");
        }
        return map;
    }

    /**
     * Read-only view of the live map, so later with* calls show through it.
     */
    public Map<String, String> getColumnAliases() {
        return Collections.unmodifiableMap(columnAliases);
    }

    public Map<String, String> getTableAliases() {
        return Collections.unmodifiableMap(tableAliases);
    }


    /**
     * A null or empty schema gives the bare name; ("app", "seq") gives "app.seq".
     */
    protected String concatenateSchema(String schema, String str) {
        return StringUtils.isEmpty(schema) ? str : schema + "." + str;
    }

}
