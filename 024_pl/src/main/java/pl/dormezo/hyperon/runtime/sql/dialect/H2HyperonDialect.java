/*
 * Produces H2 SQL: sequence values come from queries such as "select app.seq.nextval from dual",
 * and validation is a plain select 1. The constructor aliases column array to array_flag, matched
 * case-insensitively.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

/**
 * Dialect specific to h2 sql engine. Implements {@link HyperonDialect}.
 */
public class H2HyperonDialect extends DefaultDialect {

    public H2HyperonDialect() {
        withColumnAliases("array", "array_flag");
    }

    @Override
    public String selectFromSequence(String sequence, String schema) {
        return "select " + concatenateSchema(schema, sequence) + ".nextval from dual";
    }

    @Override
    public String validationQuery() {
        return "select 1";
    }

    @Override
    public String jdbcDriverClassName() {
        return "org.h2.Driver";
    }

    @Override
    public String hibernateDialect() {
        return "org.hibernate.dialect.H2Dialect";
    }
}
