/*
 * Replaces the cells of a parameter's external levels with texts read from the externalstorage
 * table. It first finds which level indexes are external. It then collects the numeric ids found
 * in those cells across all entries and loads their values with chunked IN queries. Finally it
 * writes each loaded value back into the entry's level array. Cells that are not numbers, and ids
 * without a row, are left as they are.
 */
package pl.dormezo.hyperon.runtime.dao.external;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.dao.BaseDao;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.model.Parameter;

/**
 * Resolves the cells of external storage levels: such a cell holds the id of a row of the
 * externalstorage table, whose value replaces it. An id without a row leaves the cell as it is.
 */
public class ExternalStorageDao extends BaseDao {

    private static final Logger log = LoggerFactory.getLogger(ExternalStorageDao.class);

    /**
     * Caps the number of ids bound in one IN list; it is also passed to jdbcTemplate for each
     * chunk query.
     */
    private static final int CHUNK = 500;

    private final pl.dormezo.hyperon.runtime.sql.DialectTemplate dialect =
        pl.dormezo.hyperon.runtime.sql.DialectRegistry.getDialectTemplate();

    public ExternalStorageDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
        super(dataSource, connectionInterceptor);
    }

    public void resolveExternalValues(Parameter p) {
        resolveExternalValues(p, p.getEntries());
    }

    public void resolveExternalValues(Parameter def, Collection<ParameterEntry> entries) {
        List<Integer> external = new ArrayList<>();
        for (int i = 0; i < def.getLevelCount(); i++) {
            if (def.getLevel(i).isExternal()) {
                external.add(i);
            }
        }
        // No external level or no entries means no query is run at all.
        if (external.isEmpty() || entries.isEmpty()) {
            return;
        }
        // The LinkedHashSet drops ids that repeat across entries, so each id is fetched only once.
        Set<Long> ids = new LinkedHashSet<>();
        for (ParameterEntry e : entries) {
            for (int ix : external) {
                Long id = toId(e.getLevel(ix));
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        Map<Long, String> values = fetch(new ArrayList<>(ids));
        log.debug("resolved {} external values of {}", values.size(), def.getName());
        for (ParameterEntry e : entries) {
            String[] cells = e.getLevels();
            for (int ix : external) {
                // An index beyond this entry's cells is skipped, and an id with no stored row
                // keeps its original cell text.
                Long id = ix < cells.length ? toId(cells[ix]) : null;
                if (id != null && values.containsKey(id)) {
                    cells[ix] = values.get(id);
                }
            }
        }
    }

    private Map<Long, String> fetch(List<Long> ids) {
        Map<Long, String> result = new HashMap<>();
        // E.g. 1200 ids run three queries with 500, 500 and 200 placeholders.
        for (int from = 0; from < ids.size(); from += CHUNK) {
            List<Long> chunk = ids.subList(from, Math.min(ids.size(), from + CHUNK));
            String sql = dialect.parse("select id, $value from @externalstorage where id in ("
                + StringUtils.repeat("?", ",", chunk.size()) + ")");
            jdbcTemplate(CHUNK).query(sql, chunk.toArray(), rs -> {
                result.put(rs.getLong(1), rs.getString(2));
            });
        }
        return result;
    }

    private Long toId(String cell) {
        if (cell == null) {
            return null;
        }
        try {
            // Surrounding spaces are ignored, so " 42 " gives 42, while "abc" or a blank cell
            // gives null.
            return Long.valueOf(cell.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
