/*
 * Integration tests of the installer against a live PostgreSQL database, and of how ArgsConverter
 * reads application.properties from a folder. Each test writes its properties into a fresh JUnit
 * temporary directory and passes that folder as the only argument. The first test wipes the public
 * schema, so it needs a database that may be destroyed. Every helper call opens its own JDBC
 * connection and closes it.
 */
package pl.dormezo;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.dormezo.utils.ArgsConverter;

/**
 * Runs the installer on the test database (settings: -Dtest.db.url, -Dtest.db.user, -Dtest.db.password),
 * whose public schema it first empties; the schema it leaves behind is the one the later modules' tests use.
 */
class MppRunnerTest {

    /**
     * Each of URL, USER and PASSWORD falls back to a local default when its system property is
     * unset.
     */
    static final String URL = System.getProperty("test.db.url", "jdbc:postgresql://localhost:5432/mpp");
    static final String USER = System.getProperty("test.db.user", "mpp");
    static final String PASSWORD = System.getProperty("test.db.password", "mpp");

    @TempDir
    Path folder;

    @Test
    void createsTheSchemaAndLeavesItUnchangedOnTheSecondRun() throws Exception {
        // Starting from an empty schema makes the table and changeset counts depend only on what
        // the installer creates.
        execute("drop schema public cascade", "create schema public");
        writeProperties("mpp.database.dialect=postgresql", "mpp.database.url=" + URL,
                "mpp.database.username=" + USER, "mpp.database.password=" + PASSWORD);

        MppRunner.main(new String[]{folder.toString()});
        long tables = count("select count(*) from information_schema.tables where table_schema = 'public'");
        long changeSets = count("select count(*) from databasechangelog");
        // A lower bound rather than an exact table count, plus one known table, shows the
        // changelog ran without tying the test to each table.
        assertThat(tables).isGreaterThan(40);
        assertThat(count("select count(*) from information_schema.tables where table_name = 'systemuserjpa'")).isEqualTo(1);

        // The second run over the same folder must change nothing: the same number of tables and
        // of databasechangelog rows, so no changeset is applied twice.
        MppRunner.main(new String[]{folder.toString()});
        assertThat(count("select count(*) from information_schema.tables where table_schema = 'public'")).isEqualTo(tables);
        assertThat(count("select count(*) from databasechangelog")).isEqualTo(changeSets);
    }

    @Test
    void aFolderWithoutTheFileOrWithoutAPropertyGivesInvalidParameters() throws Exception {
        // The folder has no application.properties yet, so the parameters are invalid.
        assertThat(ArgsConverter.validateAndExtract(new String[]{folder.toString()}).isValid()).isFalse();

        // The username is missing, so the parameters are invalid even with a dialect and a url.
        writeProperties("mpp.database.dialect=postgresql", "mpp.database.url=" + URL);
        assertThat(ArgsConverter.validateAndExtract(new String[]{folder.toString()}).isValid()).isFalse();

        // The sybase dialect is rejected even when url and username are present.
        writeProperties("mpp.database.dialect=sybase", "mpp.database.url=" + URL, "mpp.database.username=" + USER);
        assertThat(ArgsConverter.validateAndExtract(new String[]{folder.toString()}).isValid()).isFalse();

        // A mixed-case dialect name is accepted, and no password is needed for the parameters to
        // be valid.
        writeProperties("mpp.database.dialect=PostgreSQL", "mpp.database.url=" + URL, "mpp.database.username=" + USER);
        assertThat(ArgsConverter.validateAndExtract(new String[]{folder.toString()}).isValid()).isTrue();
    }

    @Test
    void keepsAPasswordWithAnUnclosedOrUnknownPlaceholderAsWritten() throws Exception {
        // An unclosed ${ is not treated as a placeholder.
        writeProperties("mpp.database.dialect=postgresql", "mpp.database.url=" + URL, "mpp.database.username=" + USER,
                "mpp.database.password=pa${ss");
        assertThat(ArgsConverter.validateAndExtract(new String[]{folder.toString()}).getPassword()).isEqualTo("pa${ss");

        // This relies on MPP_RUNNER_TEST_UNSET being unset in the environment. An unresolvable
        // placeholder is kept verbatim rather than emptied or failing.
        writeProperties("mpp.database.dialect=postgresql", "mpp.database.url=" + URL, "mpp.database.username=" + USER,
                "mpp.database.password=${MPP_RUNNER_TEST_UNSET}");
        assertThat(ArgsConverter.validateAndExtract(new String[]{folder.toString()}).getPassword())
                .isEqualTo("${MPP_RUNNER_TEST_UNSET}");
    }

    private void writeProperties(String... lines) throws Exception {
        // Each call overwrites the whole file, so a test can rewrite it between checks. getBytes()
        // encodes with the platform default charset.
        Files.write(folder.resolve("application.properties"), String.join("\n", lines).getBytes());
    }

    private static void execute(String... statements) throws SQLException {
        try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD); Statement s = c.createStatement()) {
            for (String sql : statements) {
                s.execute(sql);
            }
        }
    }

    private static long count(String sql) throws SQLException {
        try (Connection c = DriverManager.getConnection(URL, USER, PASSWORD); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery(sql)) {
            // The query must return one row; its first column holds the count.
            rs.next();
            return rs.getLong(1);
        }
    }
}
