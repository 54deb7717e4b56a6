package pl.dormezo.hyperon.runtime.dao.util;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handles each row of a result set in turn.
 */
@FunctionalInterface
public interface RowCallbackHandler {

    void processRow(ResultSet rs) throws SQLException;
}
