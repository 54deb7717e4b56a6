/*
 * Wraps a JDBC Connection in a dynamic proxy so that the statements it creates are wrapped too and
 * can be timed. A call to prepareStatement returns a PreparedStatementProxy that keeps the SQL
 * text, and a call to createStatement returns a StatementProxy. Every other call goes straight to
 * the real connection.
 */
package pl.dormezo.hyperon.runtime.profiler.jdbc.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class ConnectionProxy implements InvocationHandler {

	private static final Class<?>[] INTERFACES = new Class[] { Connection.class };

	private Connection conn;

	public ConnectionProxy(Connection conn) {
		this.conn = conn;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		try {

		if ("prepareStatement".equals(method.getName())) {
			// Every prepareStatement overload on Connection takes the SQL string as its first
			// argument, so args[0] holds the text that the statement proxy will report.
			String sql = (String) args[0];
			PreparedStatement ps = (PreparedStatement) method.invoke(conn, args);
			return PreparedStatementProxy.newInstance(sql, ps);
		}

		if ("createStatement".equals(method.getName())) {
			Statement stmt = (Statement) method.invoke(conn, args);
			return StatementProxy.newInstance(stmt);
		}

		return method.invoke(conn, args);
		} catch (InvocationTargetException e) {
			// Unwraps the reflective wrapper so callers see the driver's own exception, such as
			// SQLException, instead of InvocationTargetException.
			throw e.getCause();
		}
	}

	public static Connection newInstance(Connection conn) {
		return (Connection) Proxy.newProxyInstance(conn.getClass().getClassLoader(),
				INTERFACES,
				new ConnectionProxy(conn));
	}
}
