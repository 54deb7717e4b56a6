/*
 * Counts the entries of non-archived parameters and writes SHA-1 codes back to parameter entries
 * in one JDBC batch, using the data source injected under the "dataSource" qualifier. The count
 * query goes through the dialect template before it runs, while the batch update uses a literal
 * table name.
 */
package pl.dormezo.mpp.mp.service.job.digest;

import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.stereotype.Component;

@Component
public class ParamSha1DaoImpl extends JdbcDaoSupport implements ParamSha1Dao {

	private final DialectTemplate dialect = DialectRegistry.getDialectTemplate();


	@Autowired
	public ParamSha1DaoImpl(@Qualifier("dataSource") DataSource dataSource) {
		setDataSource(dataSource);
	}

	@Override
	public int countAllEntries() {
		// The @ and $ markers are left for dialect.parse to resolve; the inner join makes each
		// entry of a parameter with a $archive value of 0 count once.
		String sql = dialect.parse(
				" select count(1) from @parameter p" +
						" inner join @parameterentry pe on pe.parameter_id = p.id " +
						"where p.$archive = 0"
		);
		return getJdbcTemplate().queryForObject(sql, Integer.class);
	}

	@Override
	public void updateSha1Values(List<UpdateSha1Request> buffer) {
		// An empty buffer returns before any JDBC call, so no empty batch is sent.
		if (buffer.isEmpty()) {
			return;
		}

		getJdbcTemplate().batchUpdate("update parameterentry set sha1code = ? where id = ?", new BatchPreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				// Statement i takes the i-th request, with the sha1 in the first placeholder and
				// the entry id in the second; because the batch size equals the buffer size, each
				// request is written once.
				UpdateSha1Request request = buffer.get(i);
				ps.setString(1, request.getSha1());
				ps.setInt(2, request.getParamEntryId());
			}

			@Override
			public int getBatchSize() {
				return buffer.size();
			}
		});
	}
}
