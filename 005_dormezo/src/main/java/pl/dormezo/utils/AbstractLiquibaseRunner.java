/*
 * Template for Liquibase runs: runLiquibase opens or reuses a JDBC connection, wraps it in a
 * Liquibase Database, builds a Liquibase for the configured changelog and passes it to the
 * subclass's runOperation. The connection is closed when runOperation returns or throws. A
 * detected Postgres database is swapped for HyperonPostgresDatabase, and the chosen
 * implementation, product name and version are printed before use.
 */
package pl.dormezo.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.core.PostgresDatabase;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ClassLoaderResourceAccessor;
import liquibase.resource.CompositeResourceAccessor;
import liquibase.resource.FileSystemResourceAccessor;
import liquibase.resource.ResourceAccessor;

import pl.dormezo.hyperon.liquibase.HyperonPostgresDatabase;

/**
 * Creates liquibase instance and runs some operation
 */
public abstract class AbstractLiquibaseRunner {

    public AbstractLiquibaseRunner() {
    }

    public void runLiquibase(Parameters parameters) throws SQLException, LiquibaseException {
        // The try-with-resources closes the connection afterwards even when the caller supplied it
        // through Parameters.getCon, so that connection cannot be used again after a run.
        try (Connection con = getConnection(parameters)) {
            Database database = createDatabase(con);
            ResourceAccessor classLoaderAccessor = new ClassLoaderResourceAccessor();
            ResourceAccessor fileSystemAccessor = new FileSystemResourceAccessor();
            // The changelog path is looked up through both the classpath and the file system, so
            // it may name either a bundled resource or a file on disk.
            Liquibase liquibase = new Liquibase(parameters.getChangeLog(), new CompositeResourceAccessor(classLoaderAccessor, fileSystemAccessor), database);
            runOperation(liquibase, parameters);
        }
    }

    public Connection getConnection(Parameters parameters) throws SQLException {
        if (parameters.getCon() != null) {
            return parameters.getCon();
        }
        return DriverManager.getConnection(parameters.getUrl(), parameters.getUser(), parameters.getPassword());
    }

    protected abstract void runOperation(Liquibase liquibase, Parameters parameters) throws LiquibaseException;

    private Database createDatabase(Connection connection) throws DatabaseException {
        JdbcConnection jdbcConn = new JdbcConnection(connection);
        Database impl = DatabaseFactory.getInstance().findCorrectDatabaseImplementation(jdbcConn);
        // Only a PostgresDatabase match is replaced; every other detected implementation is used
        // exactly as the factory returned it.
        if (impl instanceof PostgresDatabase) {
            impl = new HyperonPostgresDatabase(jdbcConn);
        }
        Printer.println("database liquibase configuration: ");
        Printer.println("  liquibase db impl.  : " + impl.getClass().getName());
        Printer.println("  database name       : " + impl.getDatabaseProductName());
        Printer.println("  database version    : " + impl.getDatabaseProductVersion());
        return impl;
    }
}
