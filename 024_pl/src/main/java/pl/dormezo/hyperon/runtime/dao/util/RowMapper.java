package pl.dormezo.hyperon.runtime.dao.util;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps the current row of a result set to an object.
 */
@FunctionalInterface
public interface RowMapper<T> {

    T mapRow(ResultSet rs, int rowNum) throws SQLException;
}
