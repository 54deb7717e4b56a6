/*
 * Contract each database dialect implements to map table and column names and to supply sequence,
 * validation and hint SQL, along with driver and Hibernate identifiers.
 */
package pl.dormezo.hyperon.runtime.sql;

/**
 * Dialect SQL Hyperon
 *
 */
public interface HyperonDialect {

    String table(String table);

    String column(String column);

    String selectFromSequence(String sequence);

    String selectFromSequence(String sequence, String schema);

    String validationQuery();

    String jdbcDriverClassName();

    String hibernateDialect();

    String hint(String content);
}
