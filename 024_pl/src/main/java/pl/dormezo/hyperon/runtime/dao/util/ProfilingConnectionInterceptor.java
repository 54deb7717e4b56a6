package pl.dormezo.hyperon.runtime.dao.util;

import java.sql.Connection;

import pl.dormezo.hyperon.runtime.profiler.jdbc.proxy.ConnectionProxy;

/**
 * Reports each statement run on an intercepted connection to the JDBC profiler.
 */
public class ProfilingConnectionInterceptor implements ConnectionInterceptor {

    @Override
    public Connection intercept(Connection connection) {
        return ConnectionProxy.newInstance(connection);
    }
}
