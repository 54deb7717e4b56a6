/*
 * Maps the dialect name, ignoring case, to OracleDialect or MssqlDialect; every other name, such
 * as postgresql or h2, gets the base Dialect.
 */
package pl.dormezo.dialects;

import pl.dormezo.utils.Parameters;

public class DialectFactory {

	public static Dialect getDialect(Parameters parameters) {
		switch (parameters.getDialect().toLowerCase()) {
			case "oracle":
				return new OracleDialect(parameters);
			case "mssql2012":
				return new MssqlDialect(parameters);
			default:
				return new Dialect(parameters);
		}
	}
}
