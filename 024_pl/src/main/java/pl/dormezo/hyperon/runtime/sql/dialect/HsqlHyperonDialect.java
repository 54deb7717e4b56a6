/*
 * Produces HSQLDB SQL: sequence values come from calls such as "call next value for app.seq", and
 * the validation query reads information_schema.system_users. The constructor aliases column array
 * to array_flag, and the Hibernate dialect named is a pl.dormezo class.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

/**
 * Dialect specific to hsql. Implements {@link HyperonDialect}.
 */
public class HsqlHyperonDialect extends DefaultDialect {

    public HsqlHyperonDialect() {
        withColumnAliases("array", "array_flag");
    }

    @Override
    public String selectFromSequence(String sequence, String schema) {
        return "call next value for " + concatenateSchema(schema, sequence);
    }

    @Override
    public String validationQuery() {
        return "select 1 from information_schema.system_users";
    }

    @Override
    public String jdbcDriverClassName() {
        return "org.hsqldb.jdbcDriver";
    }

    @Override
    public String hibernateDialect() {
        return "pl.dormezo.hyperon.sqldialect.MppHsqlDialect";
    }
}
