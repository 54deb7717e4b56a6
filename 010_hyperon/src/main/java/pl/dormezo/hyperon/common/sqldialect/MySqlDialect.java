/*
 * Adjusts Hibernate's MySQL dialect in two ways. It changes how some JDBC type codes are read and
 * bound, and it changes the column types generated for small integers.
 */
package pl.dormezo.hyperon.common.sqldialect;

import java.sql.Types;

import org.hibernate.boot.model.TypeContributions;
import org.hibernate.dialect.MySQLDialect;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.type.descriptor.jdbc.LongVarbinaryJdbcType;
import org.hibernate.type.descriptor.jdbc.LongVarcharJdbcType;
import org.hibernate.type.descriptor.jdbc.VarcharJdbcType;
import org.hibernate.type.descriptor.jdbc.spi.JdbcTypeRegistry;

/**
 * MySql specific features
 *
 */
public class MySqlDialect extends MySQLDialect {

    /**
     * A type code outside java.sql.Types that this dialect maps to VARCHAR handling.
     */
    private static final int MYSQL_ENUM_COLUMN_TYPE = 6000;

    @Override
    public void contributeTypes(TypeContributions typeContributions, ServiceRegistry serviceRegistry) {
        super.contributeTypes(typeContributions, serviceRegistry);
        JdbcTypeRegistry jdbcTypeRegistry = typeContributions.getTypeConfiguration().getJdbcTypeRegistry();
        // CLOB and BLOB values are handled as long varchar and long varbinary, so they are read as
        // plain strings and byte arrays.
        jdbcTypeRegistry.addDescriptor(Types.CLOB, LongVarcharJdbcType.INSTANCE);
        jdbcTypeRegistry.addDescriptor(Types.BLOB, LongVarbinaryJdbcType.INSTANCE);
        jdbcTypeRegistry.addDescriptor(MYSQL_ENUM_COLUMN_TYPE, VarcharJdbcType.INSTANCE);
    }

    @Override
    protected String columnType(int sqlTypeCode) {
        // TINYINT and SMALLINT columns are generated as integer; every other code uses the
        // MySQLDialect default.
        switch (sqlTypeCode) {
            case Types.TINYINT:
                return "integer";
            case Types.SMALLINT:
                return "integer";
        }

        return super.columnType(sqlTypeCode);
    }
}
