/*
 * Loads region versions, their validity schedules and the versions users have chosen, all through
 * plain queries rewritten by the dialect template. getAllRegionVersions indexes the list query by
 * id, and getAllUserRegionVersions uses that index to attach the full version to each user row.
 * getAllSchedules groups schedule rows into one container per profile and one schedule per region
 * code. It relies on the query's sort order for the order of entries. The two name lookups share
 * one private query run over either the function or the parameter table.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.model.MpScheduleEntry;
import pl.dormezo.hyperon.runtime.model.RegionVersion;
import pl.dormezo.hyperon.runtime.model.Schedule;
import pl.dormezo.hyperon.runtime.model.UserRegionVersion;
import pl.dormezo.hyperon.runtime.model.region.ScheduleContainer;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

/**
 * Dao for region versions and their schedules.
 */
public class VersionJdbcDao extends BaseDao {

    /**
     * Shared select for the version loads; archived versions are left out here, so the id index
     * built from it holds no archived ids.
     */
    private static final String VERSION_SELECT = " select rv.id, rv.region_id, r.profile_code, r.$code, rv.versionnumber, rv.active, rv.lastupdate"
        + " from @regionversion rv"
        + "   inner join @region r on rv.region_id = r.id"
        + " where rv.$archive = 0";

    private final DialectTemplate dialect;

    public VersionJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
        super(dataSource, connectionInterceptor);
        this.dialect = DialectRegistry.getDialectTemplate();
    }

    public List<RegionVersion> getAllRegionVersionsList() {
        // active is true only for the value 1; a null column reads as 0 and therefore as false.
        return jdbcTemplate().query(dialect.parse(VERSION_SELECT), new Object[0], (rs, i) -> new RegionVersion(
            rs.getInt("id"), rs.getInt("region_id"), rs.getString("profile_code"), dialect.getString(rs, "code"),
            rs.getString("versionnumber"), rs.getInt("active") == 1, dialect.getTimestamp(rs, "lastupdate")));
    }

    /**
     * Non-archived region versions by id.
     */
    public Map<Integer, RegionVersion> getAllRegionVersions() {
        // The LinkedHashMap keeps the order the rows came back in; a repeated id would keep the
        // later row.
        Map<Integer, RegionVersion> result = new LinkedHashMap<>();
        for (RegionVersion rv : getAllRegionVersionsList()) {
            result.put(rv.getId(), rv);
        }
        return result;
    }

    /**
     * The schedules of all regions, by profile code; each region's entries in date order.
     */
    public Map<String, ScheduleContainer> getAllSchedules() {
        Map<String, ScheduleContainer> result = new LinkedHashMap<>();
        String sql = dialect.parse(" select r.profile_code, r.$code, rv.versionnumber, s.validfrom"
            + " from @regionversionschedule s"
            + "   inner join @regionversion rv on s.regionversion_id = rv.id"
            + "   inner join @region r on rv.region_id = r.id"
            + " where rv.$archive = 0"
            + " order by r.profile_code, r.$code, s.validfrom");
        // Entries are appended in row order, so the order by on profile, region code and validfrom
        // is what keeps each schedule sorted by date. A region's schedule is created on its first
        // row and reused for the rows that follow.
        jdbcTemplate().query(sql, new Object[0], rs -> {
            String profile = rs.getString(1);
            String region = rs.getString(2);
            String version = rs.getString(3);
            Date from = rs.getTimestamp(4);
            ScheduleContainer container = result.computeIfAbsent(profile, p -> new ScheduleContainer());
            Schedule schedule = container.getSchedule(region).orElseGet(() -> {
                Schedule s = new Schedule(profile, region);
                container.add(region, s);
                return s;
            });
            schedule.addEntry(new MpScheduleEntry(region, version, from));
        });
        return result;
    }

    /**
     * The region versions users chose to work on (studio's user versions).
     */
    public List<UserRegionVersion> getAllUserRegionVersions() {
        Map<Integer, RegionVersion> versions = getAllRegionVersions();
        List<UserRegionVersion> result = new ArrayList<>();
        jdbcTemplate().query(dialect.parse("select username, regionversion_id from @userregionversion"), new Object[0], rs -> {
            // A user row that points at an archived or unknown version finds no entry in the index
            // and is skipped.
            RegionVersion rv = versions.get(rs.getInt(2));
            if (rv != null) {
                result.add(new UserRegionVersion(rs.getString(1), rv));
            }
        });
        return result;
    }

    /**
     * Codes of the functions in any version of the region.
     */
    public List<String> getFunctionsWithRegion(Integer regionId) {
        return namesInRegion("function", regionId);
    }

    /**
     * Codes of the parameters in any version of the region.
     */
    public List<String> getParametersWithRegion(Integer regionId) {
        return namesInRegion("parameter", regionId);
    }

    private List<String> namesInRegion(String table, Integer regionId) {
        // distinct drops repeats when the same code exists in several versions of the region; the
        // table name spliced in is one of the two fixed names passed by the callers above.
        String sql = dialect.parse(" select distinct e.$name from @" + table + " e"
            + "   inner join @regionversion rv on e.regionversion_id = rv.id"
            + " where rv.region_id = ?");
        return jdbcTemplate().query(sql, new Object[]{regionId}, (rs, i) -> rs.getString(1));
    }

    public Date getMaxLastUpdate() {
        // Null when the table has no rows.
        return jdbcTemplate(1).queryForObject(dialect.parse("select max(lastupdate) from @regionversion"), Date.class);
    }
}
