/*
 * Makes Hibernate's H2 dialect store boolean properties in integer columns.
 */
package pl.dormezo.hyperon.common.sqldialect;

import java.sql.Types;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.type.descriptor.sql.IntegerTypeDescriptor;
import org.hibernate.type.descriptor.sql.SqlTypeDescriptor;

public class H2SQLDialect extends H2Dialect {
    public H2SQLDialect() {
        super();
        this.registerColumnType(Types.BOOLEAN, "integer");
    }

    @Override
    public SqlTypeDescriptor getSqlTypeDescriptorOverride(int sqlCode) {
        // Boolean values are bound and read through the integer descriptor so they match the
        // integer columns; every other SQL type code keeps H2Dialect's mapping.
        switch (sqlCode) {
            case Types.BOOLEAN:
                return IntegerTypeDescriptor.INSTANCE;
            default:
                return super.getSqlTypeDescriptorOverride(sqlCode);
        }
    }
}
