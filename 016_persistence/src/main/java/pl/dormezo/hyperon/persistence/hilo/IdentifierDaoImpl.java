/*
 * Reads the next value of a named database sequence through Spring's JdbcTemplate, building the
 * SQL for the dialect at hand. A fixed dialect comes through the constructor; otherwise the first
 * call reads the database product name once and keeps it. The sequence name, prefixed by the
 * schema when one is set, is checked against an identifier pattern before any query is run.
 */
package pl.dormezo.hyperon.persistence.hilo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DataSourceUtils;

import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;

/**
 * Reads sequence values. The dialect is given ("postgresql", "oracle", "mssql", "h2") or, when
 * absent, taken from the database product name.
 */
public class IdentifierDaoImpl extends JdbcDaoSupport implements IdentifierDao {

    /**
     * One identifier, optionally qualified by one more after a single dot; the oracle and standard
     * branches put the name into the SQL text itself, so only letters, digits and underscores
     * pass.
     */
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");

    private String dialect;
    private final String schema;

    public IdentifierDaoImpl(DataSource dataSource) {
        this(dataSource, null, null);
    }

    public IdentifierDaoImpl(DataSource dataSource, String dialect, String schema) {
        setDataSource(dataSource);
        // Trimmed and lowercased so the contains checks in getNextValue match any spelling of the
        // dialect.
        this.dialect = dialect != null ? dialect.trim().toLowerCase(Locale.ROOT) : null;
        this.schema = schema;
    }

    @Override
    public long getNextValue(String sequenceName) {
        String name = schema != null ? schema + "." + sequenceName : sequenceName;
        if (!NAME.matcher(name).matches()) {
            throw new HyperonPersistenceException("Illegal sequence name: " + name);
        }
        String d = dialect();
        Long value;
        if (d.contains("postgre")) {
            value = getJdbcTemplate().queryForObject("select nextval(?)", Long.class, name);
        } else if (d.contains("oracle")) {
            value = getJdbcTemplate().queryForObject("select " + name + ".nextval from dual", Long.class);
        } else {
            // SQL Server, H2 and other databases with the standard syntax.
            value = getJdbcTemplate().queryForObject("select next value for " + name, Long.class);
        }
        if (value == null) {
            throw new HyperonPersistenceException("No value read from sequence: " + name);
        }
        return value;
    }

    /**
     * Synchronized lazy read: a failed read leaves the dialect null, so the next call tries again,
     * and the connection is released in every case.
     */
    private synchronized String dialect() {
        if (dialect == null) {
            Connection con = DataSourceUtils.getConnection(getDataSource());
            try {
                dialect = con.getMetaData().getDatabaseProductName().toLowerCase(Locale.ROOT);
            } catch (SQLException e) {
                throw new HyperonPersistenceException("Cannot read database product name: " + e.getMessage());
            } finally {
                DataSourceUtils.releaseConnection(con, getDataSource());
            }
        }
        return dialect;
    }
}
