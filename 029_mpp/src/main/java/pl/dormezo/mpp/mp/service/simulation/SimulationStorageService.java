/*
 * Keeps each user's saved simulations as text in one of two tables chosen by kind, with every
 * query limited to the current login's username. save replaces an existing entry by deleting any
 * row with the same user and name, then inserting a fresh row with a sequence id and the current
 * timestamp. load returns the first content found or throws a HyperonException.
 */
package pl.dormezo.mpp.mp.service.simulation;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.hyperon.common.utils.LoginHelper;

/**
 * The simulations a user saved, by kind and name, with their parameters as text. Each user sees
 * only the simulations they saved; saving under a taken name replaces the saved one.
 */
@Service
public class SimulationStorageService {

    /** The table of each kind of simulation. */
    private static final Map<String, String> TABLES = Map.of(
            "LIFE", "lifesimulationparameters",
            "DEFAULT", "simulationparameters");

    private final JdbcTemplate jdbcTemplate;

    public SimulationStorageService(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Transactional(readOnly = true)
    public boolean exists(String type, String name) {
        // The count is limited to this user and name; a null result is treated as absent.
        Integer count = jdbcTemplate.queryForObject("select count(*) from " + table(type) + " where username = ? and name = ?",
                Integer.class, user(), name);
        return count != null && count > 0;
    }

    @Transactional
    public void save(String type, String name, String content) {
        String table = table(type);
        // Delete and insert run in one transaction, so saving under a name already in use replaces
        // the old content instead of adding a second row.
        jdbcTemplate.update("delete from " + table + " where username = ? and name = ?", user(), name);
        jdbcTemplate.update("insert into " + table + " (id, name, username, content, lastupdate) values (nextval('mpp_sequence'), ?, ?, ?, ?)",
                name, user(), content, new Timestamp(System.currentTimeMillis()));
    }

    @Transactional(readOnly = true)
    public List<String> getNames(String type) {
        return jdbcTemplate.queryForList("select name from " + table(type) + " where username = ? order by name", String.class, user());
    }

    @Transactional
    public void remove(String type, String name) {
        jdbcTemplate.update("delete from " + table(type) + " where username = ? and name = ?", user(), name);
    }

    /** The saved parameters. */
    @Transactional(readOnly = true)
    public String load(String type, String name) {
        List<String> content = jdbcTemplate.queryForList("select content from " + table(type) + " where username = ? and name = ?",
                String.class, user(), name);
        if (content.isEmpty()) {
            // A name this user has not saved raises a HyperonException instead of returning null.
            throw new HyperonException("no saved simulation " + name);
        }
        return content.get(0);
    }

    private static String table(String type) {
        // Any kind not in TABLES, for example "CUSTOM", falls back to simulationparameters. Only
        // table names from TABLES are put into the SQL; the type string itself never is.
        return TABLES.getOrDefault(type, TABLES.get("DEFAULT"));
    }

    private static String user() {
        return LoginHelper.getCurrentUserName();
    }
}
