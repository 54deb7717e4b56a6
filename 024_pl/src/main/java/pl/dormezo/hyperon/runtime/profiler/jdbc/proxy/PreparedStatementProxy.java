/*
 * Times calls on a wrapped PreparedStatement and reports each call whose name starts with execute
 * to the JdbcProfiler singleton. It reports the SQL captured when the statement was prepared and
 * the elapsed milliseconds. Other calls, such as parameter setters, are forwarded without being
 * measured.
 */
package pl.dormezo.hyperon.runtime.profiler.jdbc.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;

import pl.dormezo.hyperon.runtime.profiler.jdbc.JdbcProfiler;

public class PreparedStatementProxy implements InvocationHandler {

	private static final Class<?>[] INTERFACES = new Class[] { PreparedStatement.class };

	private PreparedStatement ps;

	private String sql;

	private PreparedStatementProxy(String sql, PreparedStatement ps) {
		this.sql = sql;
		this.ps = ps;
	}

	public static PreparedStatement newInstance(String sql, PreparedStatement ps) {
		return (PreparedStatement) Proxy.newProxyInstance(ps.getClass().getClassLoader(),
				INTERFACES,
				new PreparedStatementProxy(sql, ps));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		long t = System.currentTimeMillis();

		try {
			return method.invoke(ps, args);
		} catch (InvocationTargetException e) {
			// Rethrows the driver's own exception instead of the reflective wrapper.
			throw e.getCause();
		} finally {
			// This runs in finally, so a failed execution is still reported, with the time spent
			// until it failed; for example, a call started at 1000 that fails at 1040 records 40
			// ms.
			if (method.getName().startsWith("execute")) {
				onExecute(t, System.currentTimeMillis());
			}
		}
	}

	private void onExecute(long t1, long t2) {
		JdbcProfiler.getSingleton().sqlExecuted(sql, t2 - t1);
	}
}
