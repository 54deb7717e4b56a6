/*
 * Table naming for SQL Server: function and function_category map to functionTBL names, those
 * names map to themselves, and every other name is lower-cased.
 */
package pl.dormezo.dialects;

import pl.dormezo.utils.Parameters;

public class MssqlDialect extends Dialect {

    public MssqlDialect(Parameters parameters) {
		super(parameters);
	}

	@Override
	public String getTableName(String name) {
		if ("function".equals(name)) {
			return "functionTBL";
		} else if ("function_category".equals(name)) {
			return "functionTBL_Category";
		} else if ("functionTBL".equals(name)) {
			return "functionTBL";
		} else if ("functionTBL_Category".equals(name)) {
			return "functionTBL_Category";
		} else {
			return name.toLowerCase();
		}
	}
}
