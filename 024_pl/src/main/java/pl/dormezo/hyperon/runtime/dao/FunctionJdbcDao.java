/*
 * Reads function definitions from the function tables and builds the runtime function model from
 * them. getFunction composes one SQL text from the lookup mode and binds its arguments in the same
 * order as the placeholders. It then hands the single row to create, which picks the model class
 * by the stored implementation type. The other methods read argument names, last-update times and
 * head summaries. Every query text goes through the dialect template before it runs, so the @
 * table and $ column markers are written once for all databases.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.hyperon.runtime.function.log.FunctionLogLevel;
import pl.dormezo.hyperon.runtime.model.Function;
import pl.dormezo.hyperon.runtime.model.GroovyFunction;
import pl.dormezo.hyperon.runtime.model.PythonFunction;
import pl.dormezo.hyperon.runtime.model.RhinoFunction;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;
import pl.dormezo.hyperon.runtime.sync.Trackable;

/**
 * Dao for loading functions with their implementation. The lookup follows the parameters': by code
 * and version number, or by code in the active region version; the head copy, or the copy of the
 * given work session.
 */
public class FunctionJdbcDao extends BaseDao {

    private static final Logger log = LoggerFactory.getLogger(FunctionJdbcDao.class);

    /**
     * Passed to jdbcTemplate by the queries that read every non-archived function row; the
     * single-value reads pass 1 instead.
     */
    private static final int BULK_FETCH_SIZE = 500;

    private final DialectTemplate dialect;

    public FunctionJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
        super(dataSource, connectionInterceptor);
        this.dialect = DialectRegistry.getDialectTemplate();
    }

    /**
     * Returns null when no function matches.
     */
    public Function getFunction(String code, String ver, int sid) {
        log.debug("enter getFunction, code={}, ver={}, sid={}", code, ver, sid);
        // A session id of 0 selects the head copy; any other value selects the copy belonging to
        // that work session.
        boolean head = sid == 0;
        boolean version = ver != null;

        StringBuilder sb = new StringBuilder();
        sb.append(" select f.id, fi.id as impl_id, f.$name, fi.$type, fi.args, fi.body, f.lastupdate, f.regionversion_id, f.loglevel")
          .append(" from @function f")
          .append("   inner join @functionimpl fi on f.implementation_id = fi.id");
        // With a version number, the region version must exist and match (inner join). Without
        // one, a function with no region version matches as well as one in an active version,
        // because the left join leaves rv.active null for the first.
        if (version) {
            sb.append("   inner join @regionversion rv on f.regionversion_id = rv.id");
            sb.append(" where f.$name = ? and rv.versionnumber = ?");
        } else {
            sb.append("   left join @regionversion rv on f.regionversion_id = rv.id");
            sb.append(" where f.$name = ? and (rv.active is null or rv.active = 1)");
        }
        sb.append(head ? "   and f.head = 1" : "   and f.worksessionid = ?");
        sb.append("   and f.$archive = 0");

        // Arguments follow placeholder order: name, then version number, then session id. E.g. ver
        // "3" with sid 0 binds [code, "3"], while ver null with sid 7 binds [code, 7].
        List<Object> args = new ArrayList<>();
        args.add(code);
        if (version) {
            args.add(ver);
        }
        if (!head) {
            args.add(sid);
        }

        String sql = dialect.parse(sb.toString());
        log.trace("using sql: {}", sql);
        // Each row is turned into a model by create, so a row whose stored type is not supported
        // fails with IllegalArgumentException instead of returning null.
        return getOne(jdbcTemplate(1), sql, (rs, i) -> {
            int id = rs.getInt("id");
            int implId = rs.getInt("impl_id");
            String name = dialect.getString(rs, "name");
            String type = dialect.getString(rs, "type");
            String fargs = rs.getString("args");
            String body = rs.getString("body");
            Date lastUpdate = dialect.getTimestamp(rs, "lastupdate");
            FunctionLogLevel logLevel = FunctionLogLevel.ofNullable(rs.getString("loglevel"));
            return create(id, implId, name, type, fargs, body, lastUpdate, logLevel);
        }, args.toArray());
    }

    private Function create(int id, int implId, String name, String type, String args, String body, Date lastUpdate,
                            FunctionLogLevel logLevel) {
        // The type text from the implementation row picks the model class; all three classes
        // receive the same fields in the same order.
        switch (FunctionType.of(type)) {
            case GROOVY:
                return new GroovyFunction(id, implId, name, args, body, lastUpdate, logLevel);
            case RHINO:
                return new RhinoFunction(id, implId, name, args, body, lastUpdate, logLevel);
            case PYTHON:
                return new PythonFunction(id, implId, name, args, body, lastUpdate, logLevel);
            default:
                throw new IllegalArgumentException("unsupported function type: " + type);
        }
    }

    /**
     * The names of the function's formal arguments in their order, "ctx" included where declared.
     */
    public List<String> getArgumentsForFunction(String code) {
        String sql = dialect.parse(" select a.$name from @functionformalargument a"
            + "   inner join @function f on a.function_id = f.implementation_id"
            + " where f.$name = ? and f.head = 1 and f.$archive = 0"
            + " order by a.id");
        // Only head, non-archived functions are read, and ordering by a.id keeps the arguments in
        // their declared order.
        return jdbcTemplate().query(sql, new Object[]{code}, (rs, i) -> rs.getString(1));
    }

    public Date getMaxLastUpdate() {
        // Null when the table has no rows, since max gives null and queryForObject passes that
        // through.
        return jdbcTemplate(1).queryForObject(dialect.parse("select max(lastupdate) from @function"), Date.class);
    }

    public List<Trackable> getAllLastUpdates() {
        return jdbcTemplate(BULK_FETCH_SIZE).query(dialect.parse(
            "select id, $name, lastupdate from @function where $archive = 0"), new Object[0],
            (rs, i) -> new Trackable(rs.getInt(1), rs.getString(2), rs.getTimestamp(3)));
    }

    /**
     * Non-archived head functions with id, name, last update and region version only.
     */
    public List<Function> getAllHeads() {
        // Only the summary columns are read, so the implementation id is 0 and the following field
        // is null in these models.
        return jdbcTemplate(BULK_FETCH_SIZE).query(dialect.parse(
            " select id, $name, lastupdate, regionversion_id from @function where head = 1 and $archive = 0"), new Object[0],
            (rs, i) -> new Function(rs.getInt("id"), 0, dialect.getString(rs, "name"), null,
                dialect.getTimestamp(rs, "lastupdate"), rs.getInt("regionversion_id")));
    }
}
