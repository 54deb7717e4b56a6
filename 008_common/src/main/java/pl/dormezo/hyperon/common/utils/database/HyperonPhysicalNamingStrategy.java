/*
 * Hibernate physical naming strategy that leaves catalog, schema and sequence names untouched and
 * passes table and column names through the runtime dialect from DialectRegistry. Table and column
 * calls each look up the dialect anew, compare its result with the input text, and build a new
 * identifier only when the text differs.
 */
package pl.dormezo.hyperon.common.utils.database;

import io.oblevik.runtime.sql.DialectRegistry;
import io.oblevik.runtime.sql.RuntimeDialect;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.PhysicalNamingStrategy;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Naming strategy involving hyperon dialect.
 */
public class HyperonPhysicalNamingStrategy implements PhysicalNamingStrategy {

    private static final Logger log = LoggerFactory.getLogger(HyperonPhysicalNamingStrategy.class);

    /**
     * Holds this class's fully qualified name as a string.
     */
    public static final String STRATEGY_NAME = "pl.dormezo.hyperon.common.utils.database.HyperonPhysicalNamingStrategy";


    /**
     * Not cached, so a dialect that the registry swaps in later is picked up by the next naming
     * call.
     */
    private RuntimeDialect dialect() {
        return DialectRegistry.getDialect();
    }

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
        var table = name.getText();
        var modified = dialect().table(table);
        // A changed name is logged and rebuilt with the original quoted flag; an unchanged one
        // returns the same Identifier object.
        if (!modified.equals(table)) {
            log.info("dialect: modified table name [{}] -> [{}]", table, modified);
            return Identifier.toIdentifier(modified, name.isQuoted());
        }
        return name;
    }

    @Override
    public Identifier toPhysicalSequenceName(Identifier name, JdbcEnvironment jdbcEnvironment) {
        return name;
    }

    @Override
    public Identifier toPhysicalColumnName(Identifier name, JdbcEnvironment jdbcEnvironment) {
        var column = name.getText();
        var modified = dialect().column(column);
        // Mirrors the table rule: a name the dialect maps to itself is returned without logging.
        if (!modified.equals(column)) {
            log.info("dialect: modified column name [{}] -> [{}]", column, modified);
            return Identifier.toIdentifier(modified, name.isQuoted());
        }
        return name;
    }

}
