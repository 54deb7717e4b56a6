/*
 * Runs a Liquibase update for the given parameters only when they are valid; invalid parameters do
 * nothing, and failures are logged, not rethrown.
 */
package pl.dormezo;

import java.sql.SQLException;

import liquibase.exception.LiquibaseException;

import pl.dormezo.utils.LiquibaseRunner;
import pl.dormezo.utils.Parameters;
import pl.dormezo.utils.Printer;

public class DatabaseSchemaCreator  {

	public static void create(Parameters params) {

		if(params.isValid()) {

			try {
				new LiquibaseRunner().runLiquibase(params);
			} catch(SQLException | LiquibaseException e) {
				Printer.printStackTrace(e);
			}
		}
	}
}
