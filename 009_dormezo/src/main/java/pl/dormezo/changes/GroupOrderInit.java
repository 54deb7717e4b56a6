/*
 * A Liquibase custom task that gives each distinct group of domaintypeattribute rows a sequential
 * grouporder within its type_id. It reads the distinct (type_id, groupname) pairs sorted by type,
 * then group, and numbers them 1, 2, 3, … per type. Each number is written back with one of two
 * prepared updates, one for named groups and one for null groups. Everything is committed at the
 * end, and the statements and result set are closed in finally.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inicjalizacja kolejności grup.
 */
public class GroupOrderInit implements CustomTaskChange {

	private static final Logger log = LoggerFactory.getLogger(GroupOrderInit.class);

	@Override
	public String getConfirmationMessage() {
		return "groupOrder has been updated";
	}

	@Override
	public void setUp() throws SetupException {
		// pusto
	}

	@Override
	public void setFileOpener(ResourceAccessor resourceAccessor) {
		// puste
	}

	@Override
	public ValidationErrors validate(Database database) {
		return new ValidationErrors();
	}

	@Override
	public void execute(Database database) throws CustomChangeException {

		JdbcConnection databaseConnection = (JdbcConnection) database.getConnection();

		Statement statement = null;
		ResultSet resultSet = null;
		PreparedStatement updateStatement = null;
		//dla wartości grupy null
		PreparedStatement updateNullGroupStmnt = null;

		try {
			statement = databaseConnection.createStatement();
			// The sort by type_id is what lets the loop spot a new type by comparing with the
			// previous row. Where a null group falls among its type's groups depends on the
			// database's null ordering.
			statement.execute("select distinct type_id, groupname from domaintypeattribute order by type_id, groupname");
			resultSet = statement.getResultSet();
			// -1 is only a starting sentinel, so the first row's type counts as new.
			int currentType = -1;
			int currentIndex = 1;

			updateStatement = databaseConnection.prepareStatement("update domaintypeattribute set grouporder=? where type_id=? and groupname=?");
			updateNullGroupStmnt = databaseConnection.prepareStatement("update domaintypeattribute set grouporder=? where type_id=? and groupname is null");

			while (resultSet.next()) {

				int typeId = resultSet.getInt("type_id");
				String currentGroup = resultSet.getString("groupname");
				// Example: rows (1,A),(1,B),(2,C) give A=1, B=2, then type 2 resets so C=1.
				if (typeId != currentType) {
					currentType = typeId;
					currentIndex = 1;
				}

				// SQL "groupname = ?" never matches NULL, so null groups need the separate "is
				// null" update.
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

			// Commits once, after all the rows have been updated.
			databaseConnection.commit();

		} catch (DatabaseException | SQLException e) {
			log.error("", e);
			throw new CustomChangeException(e);

		} finally {
			// Each close catches and logs its own SQLException, so one failed close does not stop
			// the others or hide the original exception.
			closeQuietly(updateStatement);
			closeQuietly(updateNullGroupStmnt);
			closeQuietly(resultSet);
			closeQuietly(statement);
		}
	}

	private void closeQuietly(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
			log.error("", e);
		}
	}

	private void closeQuietly(Statement stmt) {
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			log.error("", e);
		}
	}

}
