/*
 * Times calls on a wrapped plain Statement and reports each call whose name starts with execute to
 * the JdbcProfiler singleton. Unlike a prepared statement, a plain statement receives its SQL only
 * at execution, so the text is read from the call's first argument. A failure of any forwarded
 * call is logged together with that SQL and then rethrown.
 */
package pl.dormezo.hyperon.runtime.profiler.jdbc.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.profiler.jdbc.JdbcProfiler;

public class StatementProxy implements InvocationHandler {

	private static final Logger log = LoggerFactory.getLogger("jdbc_profiler");

	private static final Class<?>[] INTERFACES = new Class[] { Statement.class };

	private Statement stmt;

	private StatementProxy(Statement stmt) {
		this.stmt = stmt;
	}

	public static Statement newInstance(Statement stmt) {
		return (Statement) Proxy.newProxyInstance(stmt.getClass().getClassLoader(),
				INTERFACES,
				new StatementProxy(stmt));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		long t = System.currentTimeMillis();

		try {
			return method.invoke(stmt, args);
		} catch (InvocationTargetException e) {
			// Logs on a failure of any method, not only the execute methods, with the SQL argument
			// if there is one, else null.
			log.error("failed to execute statement:\n {}, {}", sqlOf(args), e);
			// getTargetException returns the exception thrown by the real statement, so callers
			// see the driver's own error.
			throw e.getTargetException();
		} finally {
			if (method.getName().startsWith("execute")) {
				// This runs in finally, so failed executions are reported too; executeBatch
				// reports a null SQL because it takes no arguments.
				onExecute(t, System.currentTimeMillis(), sqlOf(args));
			}
		}
	}

	// methods without arguments (e.g. executeBatch) carry no sql
	private static String sqlOf(Object[] args) {
		// Overloads such as execute(String, int) still yield their SQL, because only the first
		// argument is checked for being a String.
		return args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
	}

	private void onExecute(long t1, long t2, String sql) {
		JdbcProfiler.getSingleton().sqlExecuted(sql, t2 - t1);
	}
}
