/*
 * Loads parameter definitions from the database with SQL written using $ and @ placeholders, which
 * dialect.parse turns into the configured dialect's SQL. getParameter reads the parameter row, its
 * dictionary flag and its levels, and then postprocesses it. For a slave it resolves the master
 * and builds a LevelMapper, and for a cacheable parameter it loads the matrix from the entry table
 * or through the external executor. The slave step must come before the matrix load, because
 * fetchMatrixStd reads the mid and the mapper that prepareSlave sets. The other public methods
 * query entries by level values, update timestamps, head parameters and names per region.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.UnknownParameterException;
import org.tordetra.engine.core.parameter.MatchMode;
import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.alias.LevelMapper;
import pl.dormezo.hyperon.runtime.core.extdatasource.MapExternalDataSourceProvider;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.VersionInterceptor;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.dao.util.RowMapper;
import pl.dormezo.hyperon.runtime.decoder.MpDecodingStrategy;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.helper.MpHelper;
import pl.dormezo.hyperon.runtime.helper.uid.Uid;
import pl.dormezo.hyperon.runtime.helper.uid.UidParser;
import pl.dormezo.hyperon.runtime.model.ParameterLevel;
import pl.dormezo.hyperon.runtime.model.Parameter;
import pl.dormezo.hyperon.runtime.model.MpParameterEntry;
import pl.dormezo.hyperon.runtime.provider.external.ExtSqlExecutor;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;
import pl.dormezo.hyperon.runtime.sync.Trackable;

/**
 * Dao for loading Parameter instances.
 *
 */
public class ParameterJdbcDao extends BaseDao {

	private static final Logger log = LoggerFactory.getLogger(ParameterJdbcDao.class);

	/**
	 * One-based JDBC column indexes of level1 to level8 in the matrix select, read through str in
	 * fetchMatrixStd.
	 */
	public static final int IX1 = 1;
	public static final int IX2 = 2;
	public static final int IX3 = 3;
	public static final int IX4 = 4;
	public static final int IX5 = 5;
	public static final int IX6 = 6;
	public static final int IX7 = 7;
	public static final int IX8 = 8;


	/**
	 * Fetch size for queries that may return many rows: matrix loads and the listing queries.
	 */
	private static final int MATRIX_FETCH_SIZE = 500;

	/**
	 * Helper that creates entries and unifies level values.
	 *
	 */
	private final MpHelper helper = new MpHelper();
	/**
	 * SQL dialect.
	 */
	private final DialectTemplate dialect;
	/**
	 * Strategy for decoding cascading references. If <code>null</code> then
	 * cascading references won't be decoded.
	 *
	 */
	private final MpDecodingStrategy decodingStrategy;

    /**
     * Executor of matrixes from external sources
     */
    private final ExtSqlExecutor extSqlExecutor;

	/**
	 * Optional and set after construction; when present it rewrites a slave's master uid before
	 * the master is looked up.
	 */
	private VersionInterceptor devModeInterceptor;

	/**
	 * decodingStrategy may be null, and then cascading references are not detected. The
	 * two-argument constructor passes null for it, and an extSqlExecutor whose only data source
	 * is the given one.
	 */
	public ParameterJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor, MpDecodingStrategy decodingStrategy,  ExtSqlExecutor extSqlExecutor) {
		super(dataSource, connectionInterceptor);
		this.dialect = DialectRegistry.getDialectTemplate();
		// Default fetch size on the base class, separate from the explicit sizes passed to
		// jdbcTemplate(n) elsewhere.
		super.setDefaultFetchSize(100);
		this.decodingStrategy = decodingStrategy;
		this.extSqlExecutor = extSqlExecutor;

	}

	public ParameterJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
		this(dataSource, connectionInterceptor,  null,
			new ExtSqlExecutor(new MapExternalDataSourceProvider(dataSource, null), connectionInterceptor));
	}

	/**
	 * With mid 0, a slave's master is found through the master name stored on the slave instead of
	 * by id.
	 */
	public Parameter getParameter(final String code, final String ver, int sid) {
		return getParameter(code, ver, sid, 0);
	}

	/**
	 * Returns null when no row matches, and getOne throws when more than one does. Levels must be
	 * loaded before postprocess, and a slave must be prepared before the matrix load, since that
	 * sets the mid and the mapper it uses.
	 */
	public Parameter getParameter(String code, String ver, int sid, int mid) {
		log.debug("enter getParameter, param={}, ver={}, sid={}, mid={}", code, ver, sid, mid);
		long t = System.currentTimeMillis();

		// Passes pid 0 so the lookup is by code, version and session; the mid argument is used
		// only for the slave's master.
		Parameter p = fetchParameter(code, ver, sid, 0);
		if (p == null) {
			return null;
		}

		p.setDictionary(fetchDictionary(p.getId()));
		fetchLevels(p);
		p.postprocess();

		if (p.isSlave()) {
			prepareSlave(p, mid);
		}

		// Non-cacheable parameters are returned without any matrix entries.
		if (p.isCacheable()) {
			fetchMatrix(p);
		}

		log.debug("leave getParameter, time={}, p={}", (System.currentTimeMillis() - t), p);
		return p;
	}

	private void prepareSlave(Parameter slave, int mid) {
		Parameter master;
		// A positive mid loads the master by id; otherwise the slave's master name is parsed as a
		// uid.
		if (mid > 0) {
			log.debug("loading master metadata by pid:  {}", mid);
			master = fetchParameter(mid);
		} else {
			log.debug("loading master metadata using perspective...");
			String masterUid = slave.getMasterName();

			if (devModeInterceptor != null) {
				masterUid = devModeInterceptor.decorateParameterUid(masterUid);
			}

			log.debug("using master uid: {}", masterUid);
			master = fetchParameter(masterUid);
		}

		log.debug("loaded master: {}", master);
		// A slave without a resolvable master is rejected here instead of being returned
		// half-prepared.
		if (master == null) {
			log.info("failed to load master {} for slave = {}", slave.getMasterName(), slave.getName());
			throw new UnknownParameterException("master not found for slave: " + slave.getName());
		}

		// Only the master's levels are loaded, not its matrix; the LevelMapper is built from both
		// postprocessed parameters.
		fetchLevels(master);
		master.postprocess();


		LevelMapper levelMapper = new LevelMapper(master, slave);
		slave.setLevelMapper(levelMapper);

		// After this, fetchMatrixStd reads entries stored under the master's id instead of the
		// slave's.
		slave.setMid(master.getId());
	}


	/**
	 * Fetches a parameter by pid, by code and version, or by code in the active
	 * region version; either from head or from the given session. If pid is
	 * non-zero, then it takes precedence over other arguments.
	 **/
	private Parameter fetchParameter(final String code, final String ver, int sid, int pid) {
		// Argument order must match the placeholders from createParamSelect: pid 5 gives [5] and
		// ignores code, version and session, while code "X", version "2" and sid 7 give ["X", "2",
		// 7].
		boolean bypid = pid != 0;
		boolean head = sid == 0;
		boolean version = ver != null;

		String sql = createParamSelect(ver, sid, pid);
		log.trace("using sql: {}", sql);

		List<Object> list = new ArrayList<>();
		if (bypid) {
			list.add(pid);
		} else {
			list.add(code);
			if (version) {
				list.add(ver);
			}
			if (!head) {
				list.add(sid);
			}
		}
		Object[] args = list.toArray();

		// The external query and data source columns are read only when external_source is true
		// and stay unset otherwise.
		return getOne(sql, args, (rs, rowNum) -> {
			Parameter row = new Parameter();
			row.setId(rs.getInt("id"));
			row.setName(dialect.getString(rs, "name"));
			row.setCacheable(dialect.getBoolean(rs, "cacheable"));
			row.setNullable(dialect.getBoolean(rs, "nullable"));
			row.setSortText(dialect.getString(rs, "sort"));
			row.setLastUpdate(dialect.getTimestamp(rs, "lastupdate"));
			row.setSlave(rs.getBoolean("slave"));
			row.setMasterName(rs.getString("mastername"));
			row.setDistinct(rs.getBoolean("distinct_flag"));

            row.setExternalSource(rs.getBoolean("external_source"));
            if (row.isExternalSource()) {
                row.setExternalInMemQuery(rs.getString("external_inmem_query"));
                row.setExternalNonMemQuery(rs.getString("external_nonmem_query"));
                row.setExternalDataSource(rs.getString("external_datasource"));
            }

			row.setAutoRefresh(rs.getBoolean("auto_refresh"));
			row.setAutoRefreshPeriod(rs.getString("auto_refresh_period"));

			row.setLoadedNow();
			return row;
		});
	}

	private Parameter fetchParameter(int pid) {
		return fetchParameter(null, null, 0, pid);
	}

	/**
	 * Whether the parameter with the id defines a user type.
	 */
	private boolean fetchDictionary(int pid) {
		// A missing row or a null value gives false, because only Boolean.TRUE passes the equals
		// check.
		return Boolean.TRUE.equals(getOne(dialect.parse("select dictionary from @parameter where id = ?"), new Object[]{pid},
			(rs, rowNum) -> rs.getBoolean(1)));
	}
	/**
	 * The uid's mid is passed as the pid, so a non-zero mid in the uid selects the parameter by
	 * id.
	 */
	private Parameter fetchParameter(String parameterUid) {
		Uid uid = UidParser.parseUid(parameterUid);
		return fetchParameter(uid.getCode(), uid.getVersion(), uid.getSid(), uid.getMid());
	}

	/**
	 * Builds one of three queries. By pid, it filters on the id alone, without head or archive
	 * conditions. By version, an inner join requires a matching version number. Otherwise, it
	 * accepts an active region version or none.
	 */
	private String createParamSelect(String ver, int sid, int pid) {
		StringBuilder sb = new StringBuilder();

		boolean bypid = pid != 0;
		boolean head = sid == 0;
		boolean version = ver != null;

		sb.append(" select")
		  .append("    p.id, p.$name, p.$cacheable, p.$nullable, p.$sort, p.lastupdate, p.slave, p.mastername, p.distinct_flag,")
		  .append("    p.external_source, p.external_inmem_query, p.external_nonmem_query, p.external_datasource,")
                  .append("    p.auto_refresh, p.auto_refresh_period");

		if (bypid) {
			append(" from @parameter p", sb);
			append("   left join @regionversion rv on p.regionversion_id = rv.id", sb);
			append(" where p.id = ?", sb);
		} else if (version) {
			append(" from @parameter p", sb);
			append("   inner join @regionversion rv on p.regionversion_id = rv.id", sb);
			append(" where p.$name = ?", sb);
			append("   and rv.versionnumber = ?", sb);
			// sid 0 restricts the query to head rows; a non-zero sid selects that work session's
			// rows instead.
			append("   and p.head = 1", sb, head);
			append("   and p.worksessionid = ?", sb, !head);
			append("   and p.$archive = 0", sb);
		} else {
			append(" from @parameter p", sb);
			append("   left join @regionversion rv on p.regionversion_id = rv.id", sb);
			append(" where p.$name = ?", sb);
			// With the left join, "rv.active is null" keeps parameters that have no region version
			// at all.
			append("   and (rv.active is null or rv.active = 1)", sb);

			append("   and p.head = 1", sb, head);
			append("   and p.worksessionid = ?", sb, !head);
			append("   and p.$archive = 0", sb);
		}

		return dialect.parse(sb.toString());
	}

	/**
	 * Uses fetch size 1. Zero rows give null, one row gives its mapped value, and more rows throw
	 * HyperonRuntimeException with the SQL in the message.
	 */
	private <T> T getOne(String sql, Object[] args, RowMapper<T> mapper) {
		List<T> result = jdbcTemplate(1).query(sql, args, mapper);
		if (result.size() == 1) {
			return result.get(0);
		}
		if (result.isEmpty()) {
			return null;
		}
		throw new HyperonRuntimeException("Too many records found for sql: \n" + sql);
	}

	private void append(String line, StringBuilder sb) {
		sb.append(line);
	}

	private void append(String line, StringBuilder sb, boolean condition) {
		if (condition) {
			append(line, sb);
		}
	}

	/**
	 * Fetches levels and includes them in given parameter instance.
	 *
	 * @param p
	 */
	private void fetchLevels(final Parameter p) {
		// The same id is bound to both placeholders, so levels linked on either the in side or the
		// out side are loaded.
		long pid = p.getId();

		String sql = dialect.parse(
			" select id, leveltype, orderno, $code, $type, matcher, reverse_matcher, $property, levelcreator, union_flag, $array, $external"
				+ " from @parameterlevel"
				+ " where parameter_id_in = ? or parameter_id_out = ?"
				+ " order by leveltype, orderno");

		// Rows come sorted by leveltype and then orderno, and addLevel receives them in that
		// order.
		jdbcTemplate().query(sql, rs -> {
			int id = rs.getInt("id");
			String levelType = rs.getString("leveltype");
			int orderNo = rs.getInt("orderno");
			String code = dialect.getString(rs, "code");
			String type = dialect.getString(rs, "type");
			String matcher = dialect.getString(rs, "matcher");
			boolean reverseMatcher = dialect.getBoolean(rs, "reverse_matcher");
			String property = dialect.getString(rs, "property");
			String levelCreator = rs.getString("levelcreator");
			boolean union = rs.getBoolean("union_flag");
			boolean array = dialect.getBoolean(rs, "array");
			boolean ext = dialect.getBoolean(rs, "external");

			ParameterLevel level = new ParameterLevel();
			level.setId(id);
			level.setOrderNo(orderNo);
			level.setName(code);
			level.setType(type);
			level.setMatcher(matcher);
			level.setReverseMatcher(reverseMatcher);
			level.setMatchMode(union ? MatchMode.UNION : MatchMode.STANDARD);
			level.setArray(array);
			level.setExternal(ext);
			// An explicit levelcreator takes precedence; otherwise a property "age" becomes
			// "prop:age", and with neither, no creator is set.
			if (levelCreator != null) {
				level.setLevelCreator(levelCreator);
			} else if (property != null) {
				level.setLevelCreator("prop:" + property);
			}

			p.addLevel(level);
			// Only rows of type "input" increase the input level count, so other level types are
			// added but not counted.
			if (levelType.equals("input")) {
				p.setInputLevels(p.getInputLevels() + 1);
			}
		}, pid, pid);
	}

	/**
	 * Fetches matrix and includes it in given parameter instance. Data records
	 * are interned to release heap.
	 * @param p
	 */
	private void fetchMatrix(final Parameter p) {
	    if (p.isExternalSource()) {
            fetchMatrixExt(p);
        }
        else {
            fetchMatrixStd(p);
        }
	}

	private void fetchMatrixStd(final Parameter p) {
		long pid = p.getId();
		// For a slave with id 30 whose master has id 12, entries are read from rows with
		// parameter_id 12.
		long mid = p.getMid() > 0 ? p.getMid() : pid;

		// slave parameters fetches matrix from master
		jdbcTemplate(MATRIX_FETCH_SIZE).query(dialect.parse(
			" select level1, level2, level3, level4, level5, level6, level7, level8 "
				+ " from @parameterentry #ix_pe_pid"
				+ " where parameter_id = ?"), rs -> {
			String[] levels = new String[]{str(rs, IX1), str(rs, IX2),
				str(rs, IX3), str(rs, IX4), str(rs, IX5),
				str(rs, IX6), str(rs, IX7), str(rs, IX8)};

			MpParameterEntry entry;
			LevelMapper mapper = p.getLevelMapper();
			// The mapper is used only when it reports the two layouts as not identical; otherwise
			// the entry is built from the parameter's own levels.
			if (mapper != null && mapper.isNotIdentical()) {
				entry = helper.createEntry(mapper, levels);
			} else {
				entry = helper.createEntry(p, levels);
			}

			// interning an entry saves a lot of memory when you have matrices with
			// thousands of records full of repetitive values
			entry.intern();

			// Without a decoding strategy, cascading references are not detected on the loaded
			// entries.
			if (decodingStrategy != null) {
				decodingStrategy.detectCascadingRefs(p, entry);
			}

			p.addEntry(entry);
		}, mid);

		log.debug("leave fetchMatrix, pid={}, mid={}, size={}", pid, mid, p.getEntries().size());
	}

	private void fetchMatrixExt(final Parameter p) {
        extSqlExecutor.fetchMatrixExt(p);
	}

	/**
	 * Queries stored entries matching the given level values directly, with the values passed as
	 * bind arguments in column order after the pid. Unlike fetchMatrixStd, the cells are neither
	 * unified through str nor interned, and the entries are built without the parameter or a
	 * mapper.
	 */
	public Collection<ParameterEntry> findEntries(int pid, String[][] inputLevels) {
		if (log.isTraceEnabled())
			log.trace("enter findEntries, pid={}, levels={}", pid, Arrays.deepToString(inputLevels));

		long t = System.currentTimeMillis();

		List<Object> args = new ArrayList<>();
		args.add(pid);

		String[][] columns = helper.toDatabaseColumns(inputLevels);

		StringBuilder sb = new StringBuilder(200);
		sb.append(" select level1, level2, level3, level4, level5, level6, level7, level8");
		sb.append(" from @parameterentry");
		sb.append(" where parameter_id = ?");
		for (int i = 0; i < columns.length; i++) {
			boolean last = i == columns.length - 1;
			// last input level is matched with "like", the others with "="; a level given
			// several values is matched with "in"
			if (columns[i].length > 1) {
				// For example, level values {"A"}, {"B","C"}, {"D"} produce "level1 = ?", "level2
				// in (...)" and "level3 like ?", so a last level with several values uses in
				// rather than like.
				sb.append(String.format(" and level%d in (%s)", i + 1, helper.createInListPattern(columns[i].length)));
			} else {
				sb.append(String.format(" and level%d %s ?", i + 1, last ? "like" : "="));
			}
			args.addAll(Arrays.asList(columns[i]));
		}

		String sql = dialect.parse(sb.toString());
		log.trace("using sql: {}", sql);

		List<ParameterEntry> result = new ArrayList<>();
		jdbcTemplate(50).query(sql, args.toArray(), rs -> {
			String[] cells = new String[] { rs.getString(1), rs.getString(2),
				rs.getString(3), rs.getString(4), rs.getString(5),
				rs.getString(6), rs.getString(7), rs.getString(8) };

			result.add(helper.createEntry(cells));
		});

		log.trace("leave findEntries, size={}, time={}", result.size(), System.currentTimeMillis() - t);
		return result;
	}

	/**
	 * Covers every parameter row, archived ones included.
	 */
	public Date getMaxLastUpdate() {
		return jdbcTemplate(1).queryForObject(dialect.parse("select max(lastupdate) from @parameter"), Date.class);
	}

	public List<Trackable> getAllLastUpdates() {
		long t = System.currentTimeMillis();

		// Only non-archived rows are returned, each as a Trackable built from id, name and
		// timestamp.
		List<Trackable> result = jdbcTemplate(MATRIX_FETCH_SIZE).query(dialect.parse(
			"select id, $name, lastupdate from @parameter"
				+ " where $archive = 0"),
			(rs, i) -> {
				return new Trackable(rs.getInt(1),
					rs.getString(2), rs.getTimestamp(3));
			});

		log.debug("leave getAllLastUpdates, size={}, time={}", result.size(), System.currentTimeMillis() - t);
		return result;
	}

	public List<Parameter> getAllHeads() {
		// Returns lightweight Parameter objects with only id, name, last update and region version
		// set, with no levels or entries.
		return jdbcTemplate(MATRIX_FETCH_SIZE).query(dialect.parse(" select id, $name, lastupdate, regionversion_id from @parameter"
				+ " where head = 1"
				+ "   and $archive = 0"),
			(rs, i) -> {
				Parameter p = new Parameter();
				p.setId(rs.getInt("id"));
				p.setName(dialect.getString(rs, "name"));
				p.setLastUpdate(dialect.getTimestamp(rs, "lastupdate"));
				p.setRegionVersionId(rs.getInt("regionversion_id"));

				return p;
			});
	}

	/**
	 * Returns level value from ResultSet in unified form.
	 * @param rs
	 * @param idx
	 * @return
	 * @throws SQLException
	 */
	private String str(ResultSet rs, int idx) throws SQLException {
		return helper.unify(rs.getString(idx));
	}

	/**
	 * Names of the head, non-archived parameters in the active versions of the given regions, by
	 * profile code.
	 */
	public List<String> getNamesByRegionsInProfiles(Map<String, List<String>> profileToRegions) {
		// Runs one query per profile and skips profiles whose region list is null or empty.
		// Distinct applies within each profile's query only, so the same name can appear more than
		// once in the combined list.
		List<String> result = new ArrayList<>();
		for (Map.Entry<String, List<String>> e : profileToRegions.entrySet()) {
			if (e.getValue() == null || e.getValue().isEmpty()) {
				continue;
			}
			String sql = dialect.parse(" select distinct p.$name from @parameter p"
				+ "   inner join @regionversion rv on p.regionversion_id = rv.id"
				+ "   inner join @region r on rv.region_id = r.id"
				+ " where p.head = 1 and p.$archive = 0 and rv.active = 1"
				+ "   and r.profile_code = ? and r.$code in (" + helper.createInListPattern(e.getValue().size()) + ")");
			List<Object> args = new ArrayList<>();
			// The profile code binds first and the region codes follow in list order, matching the
			// in-list pattern of the same size.
			args.add(e.getKey());
			args.addAll(e.getValue());
			result.addAll(jdbcTemplate(MATRIX_FETCH_SIZE).query(sql, args.toArray(), (rs, i) -> rs.getString(1)));
		}
		return result;
	}

	public void setDevModeInterceptor(VersionInterceptor devModeInterceptor) {
		this.devModeInterceptor = devModeInterceptor;
	}
}
