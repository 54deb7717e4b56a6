package pl.dormezo.hyperon.liquibase;

import liquibase.database.DatabaseConnection;
import liquibase.database.core.PostgresDatabase;

/**
 * Used in place of whatever PostgresDatabase Liquibase detects, on the same JDBC connection.
 */
public class HyperonPostgresDatabase extends PostgresDatabase {

    public HyperonPostgresDatabase(DatabaseConnection conn) {
        setConnection(conn);
    }

    // table names are never treated as mixed case
    protected boolean hasMixedCase(String tableName) {
        return false;
    }

}
