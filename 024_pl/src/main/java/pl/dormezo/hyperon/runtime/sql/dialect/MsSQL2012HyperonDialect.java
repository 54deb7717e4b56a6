/*
 * Produces SQL Server 2012 SQL: sequence values come from SELECT NEXT VALUE FOR. The constructor
 * renames columns external and key, renames tables Function and Function_Category, and turns the
 * hint token ix_pe_pid into an index hint clause. Table names come back fully lowercased, or with
 * a lowercase first letter when aliased.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

import java.util.Locale;

/**
 * Dialect specific to mssql2012 database. Implements {@link HyperonDialect}.
 */
public class MsSQL2012HyperonDialect extends DefaultDialect {

    public MsSQL2012HyperonDialect() {
        withColumnAliases("external", "externalFlag",
                "key", "keyName");
        withTableAliases("Function", "FunctionTBL",
                "Function_Category", "FunctionTBL_Category");
        withHint( "ix_pe_pid", "with(index=ix_pe_pid)");
    }

    @Override
    public String selectFromSequence(String sequence, String schema) {
        return "SELECT NEXT VALUE FOR " + concatenateSchema(schema, sequence);
    }

    @Override
    public String validationQuery() {
        return "select 1";
    }

    @Override
    public String jdbcDriverClassName() {
        return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    }

    @Override
    public String hibernateDialect() {
        return "pl.dormezo.hyperon.common.sqldialect.SQLServer2012DialectFixed";
    }

    @Override
    public String table(String table) {
        // On an alias hit only the first letter is lowered, so "FUNCTION" gives "functionTBL". On
        // a miss the whole name is lowercased in the English locale, so "Rule" gives "rule",
        // whereas the base class returns it unchanged.
        String normalizedTable = normalizeIdentifier(table);
        if (tableAliases.containsKey(normalizedTable)) {
            return decapitalizeFirstLetter(tableAliases.get(normalizedTable));
        } else {
            return table.toLowerCase(Locale.ENGLISH);
        }
    }

    private String decapitalizeFirstLetter(String code) {
        // Null or empty values are returned as they are.
        if (code == null || code.length() == 0) {
            return code;
        }
        char c[] = code.toCharArray();
        c[0] = Character.toLowerCase(c[0]);
        return new String(c);
    }
}
