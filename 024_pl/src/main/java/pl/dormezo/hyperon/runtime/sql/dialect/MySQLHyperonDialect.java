/*
 * Supplies MySQL-specific SQL fragments, driver and Hibernate dialect names on top of
 * `DefaultDialect`.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

import java.beans.Introspector;

import java.util.Locale;

public class MySQLHyperonDialect extends DefaultDialect {

    @Override
    public String selectFromSequence(String sequence, String schema) {
        // The sequence name is placed inside the quoted call text, and `schema` is not used.
        return "call seq_next_id('" + sequence + "')";
    }

    @Override
    public String validationQuery() {
        return "select 1 from dual";
    }

    @Override
    public String jdbcDriverClassName() {
        return "com.mysql.cj.jdbc.Driver";
    }

    @Override
    public String table(String table) {
        var normalizedTable = normalizeIdentifier(table);
        if (tableAliases.containsKey(normalizedTable)) {
            // `decapitalize` lowers only the first letter, `OrderItem` becoming `orderItem`, but
            // leaves `URLMap` unchanged when two leading capitals exist.
            return Introspector.decapitalize(tableAliases.get(normalizedTable));
        }
        // `Locale.ENGLISH` keeps lowercasing independent of the default locale, e.g. Turkish `I`.
        return table.toLowerCase(Locale.ENGLISH);
    }

    @Override
    public String hibernateDialect() {
        return "org.hibernate.dialect.MySQL8Dialect";
    }
}
