/*
 * Checks that SqlProcessor turns token SQL into PostgreSQL SQL, with and without a schema. It also
 * checks that DialectParser names the dialect from a JDBC URL, or throws one exception for an
 * unknown dialect and another for a malformed URL.
 */
package pl.dormezo.hyperon.runtime.sql;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;

import pl.dormezo.hyperon.runtime.sql.dialect.DialectParser;
import pl.dormezo.hyperon.runtime.sql.dialect.PostgresqlHyperonDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.exception.BadJdbcUrlStructureException;
import pl.dormezo.hyperon.runtime.sql.dialect.exception.NotRecognizedDialectException;

/**
 * The DAOs' SQL is written with $column, @table and #hint tokens that the dialect resolves.
 */
class SqlProcessorTest {

    @Test
    void resolvesColumnsTablesAndHintsForPostgresql() {
        SqlProcessor sql = new SqlProcessor(new PostgresqlHyperonDialect(), "app");

        // $array maps to array_flag while $name and $archive keep their names. @parameterentry
        // gets the schema prefix 'app.', and the #hint disappears, leaving two spaces where it
        // stood.
        assertThat(sql.parse("select $array, p.$name from @parameterentry #ix_pe_pid where p.$archive = 0"))
            .isEqualTo("select array_flag, p.name from app.parameterentry  where p.archive = 0");
        // Built without a schema, the processor leaves @parameter as a bare table name.
        assertThat(new SqlProcessor(new PostgresqlHyperonDialect()).parse("select max(lastupdate) from @parameter"))
            .isEqualTo("select max(lastupdate) from parameter");
    }

    @Test
    void readsTheDialectFromTheJdbcUrl() {
        assertThat(DialectParser.getDatabaseDialect("jdbc:postgresql://localhost:5432/mpp")).isEqualTo("postgresql");
        // A well-formed JDBC URL whose dialect the parser does not know gives
        // NotRecognizedDialectException.
        assertThatThrownBy(() -> DialectParser.getDatabaseDialect("jdbc:sybase:Tds:localhost:5000"))
            .isInstanceOf(NotRecognizedDialectException.class);
        // Without the leading 'jdbc:' the URL is rejected as badly structured.
        assertThatThrownBy(() -> DialectParser.getDatabaseDialect("postgresql://localhost/mpp"))
            .isInstanceOf(BadJdbcUrlStructureException.class);
    }
}
