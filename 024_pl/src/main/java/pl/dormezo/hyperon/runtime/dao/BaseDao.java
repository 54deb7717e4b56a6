/*
 * Holds the data source and connection interceptor that subclass DAOs query through. Each
 * jdbcTemplate call makes a new MiniJdbcTemplate with a fetch size: the default one, or one the
 * caller gives. getOne runs a query and checks that it found at most one row.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.util.List;

import javax.sql.DataSource;

import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.dao.util.RowMapper;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Base of the runtime's JDBC DAOs.
 */
public abstract class BaseDao {

    private final DataSource dataSource;

    private final ConnectionInterceptor connectionInterceptor;

    /**
     * 100 unless a subclass calls setDefaultFetchSize, usually in its constructor.
     */
    private int defaultFetchSize = 100;

    protected BaseDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
        this.dataSource = dataSource;
        this.connectionInterceptor = connectionInterceptor;
    }

    protected void setDefaultFetchSize(int defaultFetchSize) {
        this.defaultFetchSize = defaultFetchSize;
    }

    protected MiniJdbcTemplate jdbcTemplate() {
        return jdbcTemplate(defaultFetchSize);
    }

    /**
     * A template with the given fetch size.
     */
    protected MiniJdbcTemplate jdbcTemplate(int fetchSize) {
        // A new template is made on every call, so templates share nothing but the data source and
        // interceptor.
        MiniJdbcTemplate t = new MiniJdbcTemplate(dataSource, connectionInterceptor);
        t.setFetchSize(fetchSize);
        return t;
    }

    /**
     * The single row the query gives, null for none; more than one row throws.
     */
    protected <T> T getOne(MiniJdbcTemplate template, String sql, RowMapper<T> mapper, Object... args) {
        // All matching rows are read into the list before the count is checked.
        List<T> result = template.query(sql, args, mapper);
        if (result.isEmpty()) {
            return null;
        }
        if (result.size() > 1) {
            // The message carries the SQL but not the arguments.
            throw new HyperonRuntimeException("Too many records found for sql: \n" + sql);
        }
        return result.get(0);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public ConnectionInterceptor getConnectionInterceptor() {
        return connectionInterceptor;
    }
}
