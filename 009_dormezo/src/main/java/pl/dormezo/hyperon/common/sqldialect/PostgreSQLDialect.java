/*
 * Adjusts Hibernate's PostgreSQL 9 dialect so bit and boolean properties live in int2 columns and
 * CLOBs in text columns, with binding and query literals matched to those column types.
 */
package pl.dormezo.hyperon.common.sqldialect;

import java.sql.Types;

import org.hibernate.dialect.PostgreSQL9Dialect;
import org.hibernate.type.descriptor.sql.IntegerTypeDescriptor;
import org.hibernate.type.descriptor.sql.LongVarcharTypeDescriptor;
import org.hibernate.type.descriptor.sql.SqlTypeDescriptor;

public class PostgreSQLDialect extends PostgreSQL9Dialect {
    public PostgreSQLDialect() {
        super();
        this.registerColumnType(Types.BIT, "int2");
        this.registerColumnType(Types.BOOLEAN, "int2");
        this.registerColumnType(Types.CLOB, "text");
    }

    // Boolean literals in queries are written as the int2 values the columns hold.
    @Override
    public String toBooleanValueString(boolean bool) {
        return bool ? "1" : "0";
    }

    @Override
    public SqlTypeDescriptor getSqlTypeDescriptorOverride(int sqlCode) {
        // Booleans are bound and read as integers to fit the int2 columns, and CLOBs as long
        // strings so text columns are read as plain strings rather than LOB handles; other codes
        // keep the parent's mapping.
        switch (sqlCode) {
            case Types.BOOLEAN:
                return IntegerTypeDescriptor.INSTANCE;
            case Types.CLOB:
                return LongVarcharTypeDescriptor.INSTANCE;
            default:
                return super.getSqlTypeDescriptorOverride(sqlCode);
        }
    }
}
