package pl.dormezo.hyperon.runtime.sql.dialect;

import java.util.List;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.runtime.sql.dialect.exception.BadJdbcUrlStructureException;
import pl.dormezo.hyperon.runtime.sql.dialect.exception.NotEqualDialectsException;
import pl.dormezo.hyperon.runtime.sql.dialect.exception.NotProvidedStringValueException;
import pl.dormezo.hyperon.runtime.sql.dialect.exception.NotRecognizedDialectException;

public final class DialectParser {

    private static final int JDBC_URL_INDEX = 0;

    private static final int DIALECT_URL_INDEX = 1;

    private static final String REGEX_COMMA = ":";

    private static final String SQL_SERVER_DIALECT = "sqlserver";

    /**
     * Throws so that even reflective instantiation fails.
     */
    private DialectParser() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get Database dialect ie. "oracle" or "postgresql" from given JDBC Url and database dialect from properties.
     * @param objectList list of database properties
     * @return database dialect string expresion, as constant or hsql value.
     * @throws HyperonRuntimeException if JDBC Url is not a String or when recognizing database Dialect from given JDBC Url fails.
     */
    public static String getDatabaseDialect(@NotNull List<Object> objectList) {

        // The list needs at least two entries, else get throws IndexOutOfBoundsException; index 0
        // is the URL, index 1 the configured dialect.
        Object jdbcUrlProperty = objectList.get(JDBC_URL_INDEX);
        Object databaseDialectProperty = objectList.get(DIALECT_URL_INDEX);

        if (jdbcUrlProperty instanceof String) {
            String propertiesDialect = null;
            // A non-String dialect entry, null included, counts as not configured, so only the URL
            // decides.
            if (databaseDialectProperty instanceof String) {
                propertiesDialect = (String) databaseDialectProperty;
            }
            return getDatabaseDialect((String) jdbcUrlProperty, propertiesDialect);
        } else {
            throw new NotProvidedStringValueException("JDBC Url is not a String object");
        }
    }

    /**
     * Get Database dialect ie. "oracle" or "postgresql" from given JDBC Url.
     * @param jdbcUrl JDBC Url String.
     * @return database dialect string expresion, as constant or hsql value.
     * @throws NotRecognizedDialectException when dialect is not provided by JDBC Url or is not suported by Hyperon
     */
    public static String getDatabaseDialect(@NotNull String jdbcUrl) {
        return getDatabaseDialect(jdbcUrl, null);
    }


    /**
     * Get Database dialect ie. "oracle" or "postgresql" from given JDBC Url and database dialect.
     * @param jdbcUrl JDBC Url String.
     * @param dialect database dialect string expresion, as constant or hsql value.
     * @return database dialect string expresion, as constant or hsql value.
     * @throws BadJdbcUrlStructureException when JDBC Url does not contain proper structure
     * @throws NotEqualDialectsException when dialect from JDBC Url is not equal to provided value.
     * @throws NotRecognizedDialectException when dialect is not suported by Hyperon
     */
    public static String getDatabaseDialect(@NotNull String jdbcUrl, String dialect) {
        String parsedDialect = getDialectFromJdbcUrl(jdbcUrl);

        // Compared after the sqlserver mapping, so a configured "mssql2012" matches a
        // "jdbc:sqlserver:" URL while "sqlserver" does not. A mismatch is reported before the
        // support check runs.
        if (dialect != null && !parsedDialect.equals(dialect)) {
            throw new NotEqualDialectsException(
                    String.format("JDBC url dialect: %s is not equal with given properties database dialect: %s",
                            parsedDialect, dialect));
        }

        return getDialectIfSupportedByHyperon(parsedDialect);
    }

    private static String getDialectIfSupportedByHyperon(String parsedDialect) {
        if (DatabaseDialect.supports(parsedDialect)) {
            return parsedDialect;
        }

        throw new NotRecognizedDialectException(String.format(
                "JDBC Url contains database dialect which is not recognized or not supported. "
                        + "Supported dialects: %s", DatabaseDialect.getDialects()));
    }

    private static String getDialectFromJdbcUrl(String jdbcUrl) {
        String[] jdbcUrlProperties = jdbcUrl.split(REGEX_COMMA);

        // The prefix match is case-sensitive; "jdbc:" alone splits to one element because trailing
        // empty strings are dropped, so it is rejected.
        if ("jdbc".equals(jdbcUrlProperties[0]) && jdbcUrlProperties.length > DIALECT_URL_INDEX) {
            return getDialect(jdbcUrlProperties[DIALECT_URL_INDEX]);
        }

        throw new BadJdbcUrlStructureException("JDBC Url does not contain proper structure");
    }

    private static String getDialect(String parsedDialect) {
        // SQL Server URLs use "sqlserver"; it is the only segment remapped, here to "mssql2012".
        if (SQL_SERVER_DIALECT.equals(parsedDialect)) {
            return DatabaseDialect.MSSQL2012.getDialect();
        }

        return parsedDialect;
    }
}
