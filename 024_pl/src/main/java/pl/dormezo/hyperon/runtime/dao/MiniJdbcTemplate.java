/*
 * Runs a SQL query with positional arguments and feeds the result set either to a row mapper,
 * which collects one object per row, or to a row handler that keeps its own state. Both paths meet
 * in run. It opens a connection, sets the fetch size when one is configured, binds the arguments
 * and executes. It then closes the result set, statement and connection in reverse order. SQL
 * errors come out as HyperonRuntimeException carrying the failing SQL text.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.dao.util.RowCallbackHandler;
import pl.dormezo.hyperon.runtime.dao.util.RowMapper;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Runs read-only queries with bound arguments: one connection a query, taken from the data source
 * (wrapped by the interceptor, if any) and closed after it.
 */
public class MiniJdbcTemplate {

    private final DataSource dataSource;

    private final ConnectionInterceptor connectionInterceptor;

    /**
     * Zero (the default) or a negative value leaves the driver's fetch size unchanged; once set,
     * it applies to every later query run through this template.
     */
    private int fetchSize;

    public MiniJdbcTemplate(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
        if (dataSource == null) {
            throw new HyperonRuntimeException("no data source given");
        }
        this.dataSource = dataSource;
        this.connectionInterceptor = connectionInterceptor;
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public <T> List<T> query(String sql, Object[] args, RowMapper<T> mapper) {
        List<T> result = new ArrayList<>();
        run(sql, args, rs -> {
            // Row numbers passed to the mapper start at 0 and count up by one per row read.
            int row = 0;
            while (rs.next()) {
                result.add(mapper.mapRow(rs, row++));
            }
        });
        return result;
    }

    public <T> List<T> query(String sql, RowMapper<T> mapper, Object... args) {
        return query(sql, args, mapper);
    }

    public void query(String sql, Object[] args, RowCallbackHandler handler) {
        run(sql, args, rs -> {
            while (rs.next()) {
                handler.processRow(rs);
            }
        });
    }

    public void query(String sql, RowCallbackHandler handler, Object... args) {
        query(sql, args, handler);
    }

    /**
     * The first column of the single row, or null when there is no row.
     */
    public <T> T queryForObject(String sql, Class<T> type, Object... args) {
        // Every row is mapped but only the first is returned; a null value in the first column
        // also gives null.
        List<T> list = query(sql, args, (rs, i) -> type.cast(rs.getObject(1)));
        return list.isEmpty() ? null : list.get(0);
    }

    private interface ResultSetAction {
        void accept(ResultSet rs) throws SQLException;
    }

    private void run(String sql, Object[] args, ResultSetAction action) {
        try (Connection conn = connection()) {
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                if (fetchSize > 0) {
                    ps.setFetchSize(fetchSize);
                }
                if (args != null) {
                    for (int i = 0; i < args.length; i++) {
                        // JDBC parameters are 1-based, so args[0] fills the first placeholder; a
                        // null args array binds nothing.
                        ps.setObject(i + 1, args[i]);
                    }
                }
                try (ResultSet rs = ps.executeQuery()) {
                    action.accept(rs);
                }
            }
        } catch (SQLException e) {
            throw new HyperonRuntimeException("query failed: " + sql, e);
        }
    }

    private Connection connection() throws SQLException {
        Connection conn = dataSource.getConnection();
        // Without an interceptor the data source's own connection is used as it is.
        return connectionInterceptor != null ? connectionInterceptor.intercept(conn) : conn;
    }
}
