/*
 * Maps Hibernate logical table and column names to physical ones by passing each through the
 * dialect that DialectRegistry returns, and leaves catalog, schema and sequence names unchanged.
 * When the dialect alters a name, the change is logged and a new identifier is built that keeps
 * the original quoting; otherwise the incoming identifier is returned as is.
 */
package pl.dormezo.hyperon.common.utils.database;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.PhysicalNamingStrategy;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.HyperonDialect;

public class HyperonPhysicalNamingStrategy implements PhysicalNamingStrategy {

    private static final Logger log = LoggerFactory.getLogger(HyperonPhysicalNamingStrategy.class);

    @Override
    public Identifier toPhysicalCatalogName(Identifier name, JdbcEnvironment jdbcEnvironment) {
        return name;
    }

    @Override
    public Identifier toPhysicalSchemaName(Identifier name, JdbcEnvironment jdbcEnvironment) {
        return name;
    }

    @Override
    public Identifier toPhysicalTableName(Identifier name, JdbcEnvironment jdbcEnvironment) {
        String table = name.getText();

        String dialectTable = dialect().table(table);

        // Comparing the text lets the original Identifier object be reused when the dialect leaves
        // the name untouched.
        if (!dialectTable.equals(table)) {
            log.info("dialect: modified table name [{}] -> [{}]", table, dialectTable);
            return Identifier.toIdentifier(dialectTable, name.isQuoted());
        }

        return name;
    }

    @Override
    public Identifier toPhysicalSequenceName(Identifier name, JdbcEnvironment jdbcEnvironment) {
        return name;
    }

    @Override
    public Identifier toPhysicalColumnName(Identifier name, JdbcEnvironment jdbcEnvironment) {
        String column = name.getText();

        String dialectColumn = dialect().column(column);

        if (!dialectColumn.equals(column)) {
            log.info("dialect: modified column name [{}] -> [{}]", column, dialectColumn);
            return Identifier.toIdentifier(dialectColumn, name.isQuoted());
        }

        return name;
    }

    /**
     * The dialect is fetched on each call rather than cached, so names follow whichever dialect
     * the registry holds when Hibernate asks.
     */
    private HyperonDialect dialect() {
        return DialectRegistry.getDialect();
    }
}
