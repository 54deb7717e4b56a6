/*
 * Wraps another DataSource so that every connection it hands out, with or without credentials,
 * passes through ConnectionProxy.newInstance before reaching the caller. Log writer, login timeout
 * and parent logger calls go straight to the target, and the two wrapper methods look at the
 * target itself before asking it.
 */
package pl.dormezo.hyperon.runtime.profiler.jdbc.proxy;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * A data source whose connections report each statement they run to the JDBC profiler.
 */
public class DataSourceProxy implements DataSource {

    private final DataSource target;

    public DataSourceProxy(DataSource target) {
        this.target = target;
    }

    public DataSource getTarget() {
        return target;
    }

    @Override
    public Connection getConnection() throws SQLException {
        return ConnectionProxy.newInstance(target.getConnection());
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        return ConnectionProxy.newInstance(target.getConnection(username, password));
    }

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return target.getLogWriter();
    }

    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        target.setLogWriter(out);
    }

    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        target.setLoginTimeout(seconds);
    }

    @Override
    public int getLoginTimeout() throws SQLException {
        return target.getLoginTimeout();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return target.getParentLogger();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Checked before delegating so that asking for the target's own class, such as
        // PGSimpleDataSource in the tests, returns the target itself instead of relying on the
        // target's unwrap to recognise its own type; any other interface is left to the target.
        if (iface.isInstance(target)) {
            return iface.cast(target);
        }
        return target.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(target) || target.isWrapperFor(iface);
    }
}
