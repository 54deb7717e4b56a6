/*
 * Runs once at Spring startup, after the mpp.database properties are injected, to update, check or
 * skip the Liquibase schema on the _dataSource database. afterPropertiesSet first normalises the
 * configured action. It then builds Parameters holding a new connection, the user and the resolved
 * dialect. Next it passes them to updateDB or checkDB, and finally closes the connection. Both
 * paths log Liquibase and SQL failures instead of rethrowing them, so a schema problem does not
 * stop the bean from being created.
 */
package pl.dormezo.hyperon.common.utils.database;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import liquibase.exception.LiquibaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.util.Separator;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.runtime.sql.dialect.DialectParser;
import pl.dormezo.utils.LiquibaseRunner;
import pl.dormezo.utils.Parameters;
import pl.dormezo.utils.SchemaStatus;
import pl.dormezo.utils.StatusLiquibase;

/**
 * Helper class used to check or update the database schema on startup
 *
 */
@Component
public class DatabaseUpdater implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(DatabaseUpdater.class);

    private static final String DB_CHECK = "check";

    private static final String DB_UPDATE = "update";

    private static final String DB_SKIP = "skip";

    private static final String DB_DEFAULT_ACTION = DB_UPDATE;

    private final DataSource dataSource;

    /**
     * Defaults to an empty string when the property is absent, which afterPropertiesSet treats as
     * a request for the default action.
     */
    @Value("${mpp.database.autoddl.action:}")
    private String liquibaseAction;

    @Value("${mpp.database.username}")
    private String databaseUser;

    @Value("${mpp.database.url}")
    private String jdbcUrl;

    /**
     * Null when the property is unset; in that case DialectParser receives null together with the
     * JDBC URL.
     */
    @Value("${mpp.database.dialect:#{null}}")
    private String databaseDialect;

    /**
     * When false, updateDB logs a skip message instead of calling verifyAfterUpdate.
     */
    private boolean verifySchema = false;

    public DatabaseUpdater(@Qualifier("_dataSource") DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Empty and unrecognised values both fall back to update. For example, 'Check' fails the
        // case-sensitive equals test and becomes 'update'.
        if (liquibaseAction.isEmpty()) {
            log.debug("mpp.database.autoddl.action not set, using default value: '{}'", DB_DEFAULT_ACTION);
            liquibaseAction = DB_DEFAULT_ACTION;
        } else if (!correctLiquibaseAction(liquibaseAction)) {
            log.debug("mpp.database.autoddl.action has incorrect value '{}'. Correct values: '{}','{}','{}'. " +
                            "Using default value: '{}'",
                    liquibaseAction, DB_SKIP, DB_CHECK, DB_UPDATE, DB_DEFAULT_ACTION);
            liquibaseAction = DB_DEFAULT_ACTION;
        }

        // Returning here means no database connection is ever opened.
        if (liquibaseAction.equals(DB_SKIP)) {
            log.info("Skipping database {}/{}", DB_CHECK, DB_UPDATE);
            return;
        }

        Parameters params = getParameters();

        // After normalisation only update or check can reach this point, so any action other than
        // update runs the check.
        if (liquibaseAction.equals("update")) {
            updateDB(params);
        } else {
            checkDB(params);
        }

        // Closes the connection opened in getParameters. Both actions catch their own SQL and
        // Liquibase exceptions, so this line is skipped only if some other exception escapes them.
        params.getCon().close();
    }

    private Parameters getParameters() throws SQLException {
        // The dialect is resolved from the JDBC URL together with the optional configured dialect.
        String dialect = DialectParser.getDatabaseDialect(jdbcUrl, databaseDialect);
        Parameters params = new Parameters();
        // Each call opens a new connection, and the caller must close it.
        params.setCon(dataSource.getConnection());
        params.setUser(databaseUser);
        params.setDialect(dialect);
        return params;
    }

    private boolean correctLiquibaseAction(String liquibaseAction) {
        return liquibaseAction.equals(DB_UPDATE) || liquibaseAction.equals(DB_CHECK) || liquibaseAction.equals(DB_SKIP);
    }

    private void updateDB(Parameters params) {
        log.info("updating hyperon database schema...");
        long t = System.currentTimeMillis();
        LiquibaseRunner liquibaseRunner = new LiquibaseRunner();
        try {
            liquibaseRunner.runLiquibase(params);
            if (verifySchema) {
                // Verification runs on the connection the runner returns for these parameters, not
                // directly on params.getCon().
                verifyAfterUpdate(liquibaseRunner.getConnection(params), params);
            } else {
                log.info("skipping schema verification...");
            }
        } catch (SQLException | LiquibaseException e) {
            // Errors are logged rather than rethrown, so startup continues and the elapsed time
            // below is logged even after a failure.
            log.error("Problem was encountered during database schema update", e);
        }
        log.info("hyperon database schema updated, time: {} ms", System.currentTimeMillis() - t);
    }

    private void checkDB(Parameters params) {
        log.info("Checking database schema");
        try {
            StatusLiquibase lrunner = new StatusLiquibase();
            lrunner.runLiquibase(params);
            // When the status run reports changes, the schema is logged as invalid, with advice to
            // switch to update; startup still continues.
            if (lrunner.somethingChange()) {
                // The guard avoids building the statusInfo text when error logging is disabled.
                if (log.isErrorEnabled()) {
                    log.error("Invalid database schema:\n {} Update may fix the problem. " +
                                    "Set mpp.database.autoddl.action={} and restart Hyperon"
                            , lrunner.statusInfo(), DB_UPDATE);
                }
            } else {
                log.info("Check of database schema completed, no problems detected");
            }
        } catch (SQLException | LiquibaseException e) {
            log.error("Problem was encountered during database schema check", e);
        }
    }

    private void verifyAfterUpdate(Connection connection, Parameters parameters) {
        try {
            SchemaStatus schemaStatus = SchemaStatus.verifySchema(connection, parameters, false);
            if (schemaStatus.isSchemaOK()) {
                log.info("Update of database schema completed");
            } else {
                // Additional tables only produce a warning, while invalid tables produce an error;
                // neither case throws.
                if (schemaStatus.containsAdditionalTables()) {
                    log.warn("Additional tables detected:\n\n {}\n",
                            schemaStatus.getConcatenatedAdditionalTablesInfo("," + Separator.DEFAULT.getValue() + " "));
                }
                if (schemaStatus.containsInvalidTables()) {
                    log.error("Invalid tables detected:\n\n  {}\n",
                            schemaStatus.getConcatenatedInvalidTablesInfo(Separator.DEFAULT.getValue() + " "));
                }
            }
        } catch (SQLException e) {
            log.error("Problem was encountered during database schema verification", e);
        }
    }
}
