/*
 * Adjusts Hibernate's PostgresPlus dialect. It changes how large objects are bound and which
 * column types are generated for large, boolean and small integer types.
 */
package pl.dormezo.hyperon.common.sqldialect;

import java.sql.Types;

import org.hibernate.boot.model.TypeContributions;
import org.hibernate.dialect.PostgresPlusDialect;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.type.descriptor.jdbc.LongVarcharJdbcType;
import org.hibernate.type.descriptor.jdbc.VarbinaryJdbcType;
import org.hibernate.type.descriptor.jdbc.spi.JdbcTypeRegistry;

public class PostgreSQLDialect extends PostgresPlusDialect {

    @Override
    public void contributeTypes(TypeContributions typeContributions, ServiceRegistry serviceRegistry) {
        super.contributeTypes(typeContributions, serviceRegistry);

        JdbcTypeRegistry jdbcTypeRegistry = typeContributions.getTypeConfiguration().getJdbcTypeRegistry();
        // CLOB is bound as long varchar and BLOB as varbinary, matching the text and bytea columns
        // chosen in columnType.
        jdbcTypeRegistry.addDescriptor(Types.CLOB, LongVarcharJdbcType.INSTANCE);
        jdbcTypeRegistry.addDescriptor(Types.BLOB, VarbinaryJdbcType.INSTANCE);
    }

    @Override
    protected String columnType(int sqlTypeCode) {
        // BIT and BOOLEAN become smallint columns, and TINYINT and SMALLINT widen to integer;
        // unlisted codes use the parent dialect.
        switch (sqlTypeCode) {
            case Types.BLOB:
                return "bytea";
            case Types.CLOB:
                return "text";
            case Types.BIT:
                return "smallint";
            case Types.BOOLEAN:
                return "smallint";
            case Types.TINYINT:
                return "integer";
            case Types.SMALLINT:
                return "integer";
        }

        return super.columnType(sqlTypeCode);
    }
}
