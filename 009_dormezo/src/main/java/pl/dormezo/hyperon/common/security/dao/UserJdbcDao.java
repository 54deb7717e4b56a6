/*
 * Reads the data behind a user cache with plain JDBC: the right codes of a login, the newest
 * lastupdate stamp across all users, and a user's preferences. Every statement goes through the
 * dialect template's parse before it runs, and every query runs inside a profiler monitor in the
 * userCache group. getUserPreferences queries by the entry's id, which getUserRights sets, so an
 * entry must pass through the rights lookup before its preferences are loaded.
 */
package pl.dormezo.hyperon.common.security.dao;

import java.util.Date;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.profiler.Profiler;
import pl.dormezo.hyperon.common.profiler.ProfilerManager;
import pl.dormezo.hyperon.common.security.cache.UserCacheEntry;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

@Component
public class UserJdbcDao extends JdbcDaoSupport {

    private static final Logger log = LoggerFactory.getLogger(UserJdbcDao.class);
    private static final int MAX_LAST_UPDATE_QUERY_TIMEOUT_SECONDS = 8;
    private static final String USER_PROFILER_NAME = "userCache";

    private final DialectTemplate dialect = DialectRegistry.getDialectTemplate();

    @Autowired
    public UserJdbcDao(@Qualifier("dataSource") DataSource dataSource) {
        setDataSource(dataSource);
    }

    /**
     * Builds a new JdbcTemplate over the configured DataSource on every call, so settings such as
     * the query timeout apply only to that one instance.
     */
    private JdbcTemplate jdbc() {
        return new JdbcTemplate(getDataSource());
    }

    public UserCacheEntry getUserRights(String login) {
        try (Profiler.Monitor monit = ProfilerManager.startProfile(USER_PROFILER_NAME, "getUserRights")) {
            log.trace("enter getUserRights(login={})", login);
            String statement = "select us.id as userid, ri.$code as rightCode" +
                    " from @systemuserjpa us join @systemuserjpa_systemrolejpa us_ro on us_ro.users_id=us.id " +
                    " join @systemrolejpa_systemrightjpa ro_ri on ro_ri.roles_id = us_ro.roles_id " +
                    " join @systemrightjpa ri on ri.id = ro_ri.rights_id " +
                    " where us.login=?";
            String sql = dialect.parse(statement);
            UserCacheEntry result = new UserCacheEntry();
            // Runs once per joined row, writing the same user id each time and adding that row's
            // right code, so a right reached through two roles is passed to addRight twice.
            jdbc().query(sql, rs -> {
                result.setId(rs.getInt("userid"));
                result.addRight(rs.getString("rightCode"));
            }, login);
            // For an unknown login, or a user with no rights, no row arrives: the entry comes back
            // with no rights and its id never set.
            return result;
        }
    }

    public Date getLastUpdate() {
        JdbcTemplate jdbcTemplate = jdbc();
        try (Profiler.Monitor monit = ProfilerManager.startProfile(USER_PROFILER_NAME, "getLastUpdate")) {
            log.trace("enter getLastUpdate()");
            // Caps this scan at 8 seconds; if the table is empty, max returns a single null row,
            // so the method returns null.
            jdbcTemplate.setQueryTimeout(MAX_LAST_UPDATE_QUERY_TIMEOUT_SECONDS);
            return jdbcTemplate.queryForObject(dialect.parse("select max(lastupdate) from @systemuserjpa"), Date.class);
        } finally {
            // Sets the timeout back to 0, meaning no explicit limit, even when the query throws.
            jdbcTemplate.setQueryTimeout(0);
        }
    }

    public void getUserPreferences(UserCacheEntry dto) {
        // Clears the preferences first so that a reload replaces the old set instead of merging
        // with it; the clearing stands even if the query below fails.
        dto.clearPreferences();
        try (Profiler.Monitor monit = ProfilerManager.startProfile(USER_PROFILER_NAME, "getUserPreferences")) {
            log.trace("enter getUserPreferences(dto={})", dto);
            String sql = dialect.parse("select usp.$key_name, usp.$value from @systemuserpreferencejpa usp where usp.user_id=?");
            // The mapper returns null and its result list is discarded; the query runs only for
            // its effect on dto.
            jdbc().query(sql, (rs, rowNum) -> {
                String value = dialect.getString(rs, "value");
                String key = dialect.getString(rs, "key_name");
                // Preferences whose value is null are skipped, so they stay absent after the
                // reload.
                if (value != null) {
                    dto.addPreference(key, value);
                }
                return null;
            }, dto.getId());
        }
    }
}
