package pl.dormezo.hyperon.runtime.dao.util;

import java.sql.Connection;

/**
 * Wraps each connection the DAOs take from their data source, e.g. to profile the statements run
 * on it (see ProfilingConnectionInterceptor).
 */
@FunctionalInterface
public interface ConnectionInterceptor {

    Connection intercept(Connection connection);
}
