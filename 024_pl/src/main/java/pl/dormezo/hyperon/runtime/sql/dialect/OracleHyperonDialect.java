/*
 * Produces Oracle SQL: sequence values come from queries such as "select app.seq.nextval from
 * dual", and validation runs against dual. No aliases or hints are registered, so column and table
 * names pass through unchanged and hint yields an empty string.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

/**
 * Dialect specific to oracle database. Implements {@link HyperonDialect}.
 */
public class OracleHyperonDialect extends DefaultDialect {


    @Override
    public String selectFromSequence(String sequence, String schema) {
        return "select " + concatenateSchema(schema, sequence) + ".nextval from dual";
    }

    @Override
    public String validationQuery() {
        return "select 1 from dual";
    }

    @Override
    public String jdbcDriverClassName() {
        return "oracle.jdbc.OracleDriver";
    }

    @Override
    public String hibernateDialect() {
        return "org.hibernate.dialect.Oracle10gDialect";
    }

}
