/*
 * Liquibase custom change that numbers attribute groups per type: it reads the distinct (type_id,
 * groupname) pairs in sorted order and writes a grouporder that starts at 1 for each type and
 * counts up through that type's groups. Rows with a null group name need a separate update
 * statement, because an equality test against null never matches. All work runs on the connection
 * Liquibase supplies, and it is committed once at the end.
 */
package pl.dormezo.changes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import liquibase.change.custom.CustomTaskChange;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.CustomChangeException;
import liquibase.exception.DatabaseException;
import liquibase.exception.SetupException;
import liquibase.exception.ValidationErrors;
import liquibase.resource.ResourceAccessor;

import pl.dormezo.utils.Printer;

public class GroupOrderInit implements CustomTaskChange {

	@Override
	public String getConfirmationMessage() {
		return "groupOrder has been updated";
	}

	@Override
	public void setUp() throws SetupException { }

	@Override
	public void setFileOpener(ResourceAccessor resourceAccessor) {	}

	@Override
	public ValidationErrors validate(Database database) {
		return new ValidationErrors();
	}

	@Override
	public void execute(Database database) throws CustomChangeException {

		// The connection is not closed here; only the statements and the result set this method
		// opens are closed.
		JdbcConnection databaseConnection = (JdbcConnection) database.getConnection();
		Statement statement = null;
		ResultSet resultSet = null;
		PreparedStatement updateStatement=null;
		PreparedStatement updateNullGroupStmnt=null;

		try {
			statement = databaseConnection.createStatement();
			// Ordering by type_id and then groupname keeps each type's groups together, which the
			// counter reset below relies on.
			statement.execute("select distinct type_id, groupname from domaintypeattribute order by type_id, groupname");
			resultSet = statement.getResultSet();
			int currentType = -1;
			int currentIndex = 1;
			int typeId;
			String currentGroup;

			updateStatement = databaseConnection.prepareStatement("update domaintypeattribute set grouporder=? where type_id=? and groupname=?");
			updateNullGroupStmnt = databaseConnection.prepareStatement("update domaintypeattribute set grouporder=? where type_id=? and groupname is null");

			while (resultSet.next()) {
				typeId = resultSet.getInt("type_id");
				currentGroup = resultSet.getString("groupname");
				// Example: rows (1,A), (1,B), (2,A) get grouporder 1, 2 and then 1 again, because
				// the new type resets the index.
				if (typeId != currentType) {
					currentType = typeId;
					currentIndex = 1;
				}
				if (currentGroup != null) {
					updateStatement.setInt(1, currentIndex);
					updateStatement.setInt(2, currentType);
					updateStatement.setString(3, currentGroup);
					updateStatement.execute();
				} else {
					updateNullGroupStmnt.setInt(1, currentIndex);
					updateNullGroupStmnt.setInt(2, currentType);
					updateNullGroupStmnt.execute();
				}
				currentIndex++;
			}
			// Committed once, after all updates; an exception skips the commit and fails the change.
			databaseConnection.commit();
		} catch (DatabaseException|SQLException e) {
			Printer.printStackTrace(e);
			// Wrapping the error makes Liquibase treat the change as failed, after the trace has
			// been logged.
			throw new CustomChangeException(e);
		} finally {
			// Each close is guarded on its own, so one failure does not stop the others.
			closeQuietly(updateStatement);
			closeQuietly(updateNullGroupStmnt);
			closeQuietly(resultSet);
			closeQuietly(statement);
		}
	}

	private void closeQuietly(ResultSet rs) {
		try {
			if(rs!=null) {
				rs.close();
			}
		}
		catch (SQLException e) {
			Printer.printStackTrace(e);
		}
	}

	private void closeQuietly(Statement stmt) {
		try {
			if(stmt!=null) {
				stmt.close();
			}
		}
		catch (SQLException e) {
			Printer.printStackTrace(e);
		}
	}
}
