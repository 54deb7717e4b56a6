/*
 * Produces PostgreSQL SQL: the schema-qualified sequence name is passed as a quoted string to
 * nextval, so ("seq", "app") gives "select nextval('app.seq')". Validation runs select 1, and the
 * constructor aliases column array to array_flag.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

/**
 * Dialect specific to postgres database. Implements {@link HyperonDialect}.
 */
public class PostgresqlHyperonDialect extends DefaultDialect {

    public PostgresqlHyperonDialect() {
        withColumnAliases("array", "array_flag");
    }

    @Override
    public String selectFromSequence(String sequence, String schema) {
        return "select nextval(" + "'" + concatenateSchema(schema, sequence) + "')";
    }

    @Override
    public String validationQuery() {
        return "select 1 ";
    }

    @Override
    public String jdbcDriverClassName() {
        return "org.postgresql.Driver";
    }

    @Override
    public String hibernateDialect() {
        return "pl.dormezo.hyperon.common.sqldialect.PostgreSQLDialect";
    }
}
