package pl.dormezo.hyperon.runtime.dao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import javax.sql.DataSource;

import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

/**
 * Dao for the work sessions, whose element copies developer mode reads.
 */
public class SessionJdbcDao extends BaseDao {

    private final DialectTemplate dialect;

    public SessionJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
        super(dataSource, connectionInterceptor);
        this.dialect = DialectRegistry.getDialectTemplate();
    }

    /**
     * The latest change of any work session, or null when there is none.
     */
    public Date getMaxLastUpdate() {
        return jdbcTemplate(1).queryForObject(dialect.parse("select max(lastupdate) from @worksession"), Date.class);
    }

    /**
     * The ids of the user's open work sessions.
     */
    public List<Integer> getOpenSessionIds(String user) {
        return jdbcTemplate().query(dialect.parse("select id from @worksession where username = ? and $status = 'OPEN'"),
            new Object[]{user}, (rs, i) -> rs.getInt(1));
    }

    /**
     * The codes of the parameters (table "parameter") or functions (table "function") that have a
     * copy in one of the sessions, with that session's id.
     */
    public Map<String, Integer> getSessionElements(String table, List<Integer> sessionIds) {
        Map<String, Integer> result = new HashMap<>();
        if (sessionIds.isEmpty()) {
            return result;
        }
        String sql = dialect.parse("select $name, worksessionid from @" + table
            + " where worksessionid in (" + StringUtils.repeat("?", ",", sessionIds.size()) + ") and $archive = 0");
        jdbcTemplate().query(sql, sessionIds.toArray(), rs -> {
            result.put(rs.getString(1), rs.getInt(2));
        });
        return result;
    }
}
