/*
 * Reads and writes bundles over JDBC. Each bundle has one header row in its bundle table. That row
 * holds the id, the revision, timestamps, the marshalled bundle text and, when the definition has
 * extra fields, the root tuple's property columns. The bundle's tuples live in tables named by
 * each TupleDef. insertBundle and updateBundle take an ActionQueue that already holds the tuples
 * to insert, update and delete. The header is written first; tuples are then grouped by TopoSorter
 * (inserts and deletes) and by BatchGroup, and sent as JDBC batches. Header updates use the
 * revision as an optimistic lock, and the entity names read or written are recorded in the stats
 * cache under the bundle id and revision.
 */
package pl.dormezo.hyperon.persistence.dao;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.util.Printer;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

import pl.dormezo.hyperon.persistence.actionqueue.ActionQueue;
import io.oblevik.persistence.cache.DatabaseFetchStatsCache;
import pl.dormezo.hyperon.persistence.dao.batch.BatchGroup;
import pl.dormezo.hyperon.persistence.dao.batch.TupleBatch;
import pl.dormezo.hyperon.persistence.dao.topo.TopoGroup;
import pl.dormezo.hyperon.persistence.dao.topo.TopoSorter;
import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceConcurrentModificationException;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class DynamicDao extends JdbcDaoSupport {

    private static final Logger log = LoggerFactory.getLogger(DynamicDao.class);

    /**
     * Fetch size for the shared template, applied in initTemplateConfig; single-row queries use
     * jdbc(1) instead.
     */
    private static final int DEFAULT_FETCH_SIZE = 100;
    /**
     * Format arguments are the table, then the extra columns, then their placeholders; the
     * template puts no comma before either extra %s, so expanded text is joined right after value
     * and right after the fourth ?, and both are empty without extra fields.
     */
    private static final String INSERT_HEADER_QUERY = "insert into %s (id, revision, created, value%s) values(?, ?, ?, ?%s)";
    private static final String SELECT_REV_FROM_TABLE = "select revision from %s where id = ?";
    /**
     * Only the table is formatted into these two; buildUpdateQuery first appends the extra-field
     * assignments and the id/revision condition, and the variant without value is chosen when the
     * bundle text is unchanged.
     */
    private static final String UPDATE_WITH_VALUE = "update %s set revision = ?, updated = ?, value = ?";
    private static final String UPDATE_WITHOUT_VALUE = "update %s set revision = ?, updated = ?";
    /**
     * Format arguments are extra columns first and table second, the reverse order of the insert
     * template.
     */
    private static final String SELECT_FROM_HEADER = "select revision, created, updated, value%s from %s where id = ?";

    private final DynamicDaoHelper helper;
    private final DaoConfig conf;
    /**
     * Records which entity types were read or written for a bundle id and revision; filled by
     * fetchAllTuples, updateTuples and insertGroup.
     */
    private final DatabaseFetchStatsCache statsCache;

    public DynamicDao(DataSource dataSource, DaoConfig conf, DatabaseFetchStatsCache statsCache) {
        // setDataSource makes JdbcDaoSupport create the shared JdbcTemplate and call
        // initTemplateConfig, which therefore runs before the fields below are assigned.
        this.setDataSource(dataSource);
        this.helper = new DynamicDaoHelper(conf);
        this.conf = conf;
        this.statsCache = statsCache;
    }

    /**
     * Loads every row of the entity table for the bundle and answers true when at least one row
     * exists.
     */
    public boolean existsEntity(long bundleId, TupleDef def) {
        List<Tuple> tuples = fetchTable(bundleId, def);
        return !tuples.isEmpty();
    }

    /**
     * The header goes first and must affect exactly one row, otherwise an exception is thrown
     * before any tuple insert.
     */
    public void insertBundle(ActionQueue queue) {
        insertHeader(queue);
        if (queue.hasToInsert()) {
            insertTuples(queue);
        } else {
            log.debug("there is nothing to insert");
        }
    }

    private void insertHeader(ActionQueue queue) {
        Bundle bundle = queue.getBundle();
        BundleDef def = bundle.getDef();
        String json = queue.getMarshalledBundle();
        // A new bundle is stored directly with the queue's next revision.
        int revision = queue.getNextRevision();

        log.debug("inserting header in bundle id:{}, revision:{}", queue.getBundle().getId(), queue.getNextRevision());

        String table = this.conf.bundleTable(def);
        log.trace("using header table:{}", table);

        // With extra fields, one column name and one ? are added per root tuple property, so both
        // lists have the same count; two properties add two columns and two placeholders.
        boolean rootMapping = def.hasExtraFields();
        String extraColumns = "";
        String extraPlaceholders = "";
        if (rootMapping) {
            List<TuplePropertyDef> extraFields = def.getRootTupleDef().getProperties();
            extraColumns = this.helper.expand(extraFields, "", ", ");
            extraPlaceholders = this.helper.expand(extraFields.size(), "?", ", ");
        }

        String sql = String.format(INSERT_HEADER_QUERY, table, extraColumns, extraPlaceholders);
        log.trace("using sql to insert header:{}", sql);

        Object[] args = this.helper.bindArgumentsForInsertHeader(bundle, revision, json);
        int aff = updateHeader(sql, args);

        log.debug("inserting header in bundle id:{}, revision:{} finished", queue.getBundle().getId(), queue.getNextRevision());

        // Any count other than one affected row is treated as a failed insert.
        if (aff != 1) {
            throw new HyperonRuntimeException("Failed to insert bundle header");
        }
    }

    /**
     * The header update runs first and acts as an optimistic lock, matching only the row whose
     * revision still equals the queue's previous revision; tuple inserts, updates and deletes
     * follow, in that order, only after it succeeds.
     */
    public void updateBundle(ActionQueue queue) {
        long bundleId = queue.getBundle().getId();
        log.debug("updating bundle id:{}, revision:{}", bundleId, queue.getNextRevision());

        int cnt = updateHeader(queue);

        // Zero rows means no row had this id with the previous revision, so the stored revision
        // has moved on or the row is missing; no tuple is touched then.
        if (cnt == 0) {
            throw new HyperonPersistenceConcurrentModificationException(
                    "Failed to update bundle with next revision: " + queue.getNextRevision() +
                    ", prev: " + queue.getPrevRevision()
            );
        }

        if (queue.hasToInsert()) {
            insertTuples(queue);
        } else {
            log.debug("nothing to insert in bundle:{}", bundleId);
        }

        if (queue.hasToUpdate()) {
            updateTuples(queue);
        } else {
            log.debug("nothing to update in bundle:{}", bundleId);
        }

        if (queue.hasToDelete()) {
            deleteTuples(queue);
        } else {
            log.debug("nothing to delete in bundle:{}", bundleId);
        }

        log.debug("updating bundle id:{}, revision:{} finished", bundleId, queue.getNextRevision());
    }

    private int updateHeader(ActionQueue queue) {
        Bundle bundle = queue.getBundle();
        BundleDef def = bundle.getDef();
        String table = this.conf.getBundleTable(def);

        int prevRevision = queue.getPrevRevision();
        int nextRevision = queue.getNextRevision();
        Date updated = new Date();
        String json = queue.getMarshalledBundle();

        // Equal hashes of the stored and the new marshalled text mean the value column need not be
        // rewritten; json then becomes null, which selects the template without value and is
        // passed to the helper as null.
        int prevHash = bundle.getLobHash();
        int currHash = queue.getLobHash();

        log.trace("previous json hash:{}, next:{}", prevHash, currHash);
        if (prevHash == currHash) {
            log.debug("previous json hash is same as current, skipping json update");
            json = null;
        }

        String sql = buildUpdateQuery(def, table, json);
        log.trace("used sql for header update:{}", sql);

        // Argument order must match the placeholders built by buildUpdateQuery, including whether
        // value is present.
        Object[] args = this.helper.bindArgumentsForUpdateHeader(bundle, nextRevision, prevRevision, updated, json);

        return updateHeader(sql, args);
    }

    /**
     * Returns the affected row count; the null check covers a DAO whose data source was never set.
     */
    private int updateHeader(String sql, Object[] args) {
        JdbcTemplate jdbcTemplate = getJdbcTemplate();
        if (Objects.isNull(jdbcTemplate)) {
            throw new IllegalStateException("null jdbcTemplate");
        }
        return jdbcTemplate.update(sql, args);
    }

    /**
     * Example: with non-null json and no extra fields, for bundle table T the result is update T
     * set revision = ?, updated = ?, value = ? where id = ? and revision = ?
     */
    private String buildUpdateQuery(BundleDef def, String table, String json) {
        String template = json != null ? UPDATE_WITH_VALUE : UPDATE_WITHOUT_VALUE;

        StringBuilder sb = new StringBuilder(template);
        if (def.hasExtraFields()) {
            // Extra-field assignments go before the where clause; formatting happens afterwards,
            // so only the template's %s receives the table name.
            sb.append(this.helper.expand(def.getRootTupleDef().getProperties(), "=?", ", "));
        }
        sb.append(" where id = ? and revision = ?");

        String sql = String.format(sb.toString(), table);
        log.trace("update header sql: {}", sql);

        return sql;
    }

    /**
     * Reads the single header row for id; Spring's queryForObject throws when no row or more than
     * one row matches.
     */
    public BundleHeader fetchHeader(long id, BundleDef def) {
        String table = this.conf.bundleTable(def);
        TupleDef tupleDef = def.getRootTupleDef();
        boolean rootMapping = def.hasExtraFields();

        String extraColumns = "";
        if (rootMapping) {
            List<TuplePropertyDef> extraFields = def.getRootTupleDef().getProperties();
            extraColumns = this.helper.expand(extraFields, "", ", ");
        }

        String sql = String.format(SELECT_FROM_HEADER, extraColumns, table);
        log.trace("used sql to fetch header:{}", sql);

        // A fresh template with fetch size 1 is used, since only one row is expected.
        return jdbc(1).queryForObject(sql, getHeaderRowMapper(id, tupleDef, rootMapping), id);
    }

    private RowMapper<BundleHeader> getHeaderRowMapper(long id, TupleDef tupleDef, boolean rootMapping) {
        // With extra fields, the root tuple is filled from the same header row, using the bundle
        // id as both tuple id and bundle id, owner id 0 and no owner property; otherwise the
        // header carries a null tuple.
        return (rs, rowNum) -> {
            int revision = rs.getInt("revision");
            Date created = rs.getTimestamp("created");
            Date updated = rs.getTimestamp("updated");
            String json = rs.getString("value");

            Tuple tuple = null;
            if (rootMapping) {
                tuple = new Tuple(tupleDef, id, id, 0L, null);
                new DynamicRowMapper(tupleDef, this.conf, id).fillTuple(rs, tuple);
            }

            return new BundleHeader(id, revision, created, updated, json, tuple);
        };
    }

    /**
     * Tuples are concatenated in tupleDefs order, one query per definition, and every definition's
     * entity name is recorded for this id and revision, including those that returned no rows.
     */
    public List<Tuple> fetchAllTuples(long id, int revision, List<TupleDef> tupleDefs) {
        List<Tuple> result = new ArrayList<>();
        Set<String> types = new HashSet<>();
        for (TupleDef def : tupleDefs) {
            result.addAll(fetchTable(id, def));
            log.trace("adding {} to types collection", def.getEntityName());
            types.add(def.getEntityName());
        }
        this.statsCache.add(id, revision, types);
        return result;
    }

    /**
     * The helper's select takes the bundle id as its only bind argument, and each row is mapped
     * with that same id as bundle id.
     */
    private List<Tuple> fetchTable(long id, TupleDef def) {
        log.trace("fetching {} for id={}", def, id);
        String table = def.getTableName();
        String sql = this.helper.createSelect(def);
        log.trace("using sql: {}", sql);
        List<Tuple> result = getJdbcTemplate().query(sql, new DynamicRowMapper(def, this.conf, id), id);
        // The guard avoids building the printed list unless trace logging is on.
        if (log.isTraceEnabled()) {
            log.trace("{}: found: {}", table, Printer.print(result, table));
        }
        return result;
    }

    private void updateTuples(ActionQueue queue) {
        Bundle bundle = queue.getBundle();
        long bundleId = bundle.getId();
        // Stats are recorded under the bundle's current revision, not the queue's next revision
        // shown in the log messages.
        int revision = bundle.getRevision();
        List<Tuple> toUpdate = queue.getToUpdate();

        log.debug("updating {} tuples in bundle id:{}, revision:{}",
                toUpdate.size(), queue.getBundle().getId(), queue.getNextRevision());

        if (log.isTraceEnabled()) {
            log.trace("bundleId:{}, updating tuples: {}", bundleId, Printer.print(toUpdate, "tuples"));
        }
        // BatchGroup splits the tuples into batches, and each batch takes its SQL from its own
        // definition.
        BatchGroup batchGroup = new BatchGroup();
        for (Tuple tuple : toUpdate) {
            batchGroup.add(tuple);
        }
        log.trace("found batches: {}", batchGroup);

        Set<String> types = new HashSet<>();
        for (TupleBatch batch : batchGroup.getBatches()) {
            batchUpdate(batch);
            String entityName = batch.getDef().getEntityName();
            log.trace("adding:{} to types collection", entityName);
            types.add(entityName);
            log.trace("updated {} entities:{}", batch.size(), entityName);
        }
        // Recorded only after every batch has succeeded; a failing batch skips this.
        this.statsCache.add(bundleId, revision, types);

        log.debug("updating {} tuples in bundle id:{}, revision:{} finished",
                toUpdate.size(), queue.getBundle().getId(), queue.getNextRevision());
    }

    private void insertTuples(ActionQueue queue) {
        Bundle bundle = queue.getBundle();
        long bundleId = bundle.getId();
        int revision = bundle.getRevision();
        List<Tuple> toInsert = queue.getToInsert();

        log.debug("inserting {} tuples in bundle id:{}, revision:{}",
                toInsert.size(), queue.getBundle().getId(), queue.getNextRevision());

        // Groups are inserted one after another in the order sortForInsert returns; each group is
        // fully batched before the next starts.
        List<TopoGroup> topoGroups = new TopoSorter(toInsert).sortForInsert();
        for (TopoGroup group : topoGroups) {
            insertGroup(bundleId, revision, group);
        }

        log.debug("inserting {} tuples in bundle id:{}, revision:{} finished",
                toInsert.size(), queue.getBundle().getId(), queue.getNextRevision());
    }

    private void insertGroup(long bundleId, int revision, TopoGroup group) {
        log.trace("bundleId:{}, inserting tuples: {}", bundleId, group);
        List<Tuple> toInsert = group.get();
        BatchGroup batchGroup = new BatchGroup();
        for (Tuple tuple : toInsert) {
            batchGroup.add(tuple);
        }
        log.trace("found batches: {}", batchGroup);

        Set<String> types = new HashSet<>();
        try {
            for (TupleBatch batch : batchGroup.getBatches()) {
                batchInsert(batch);
                String entityName = batch.getDef().getEntityName();
                types.add(entityName);
                log.trace("inserted {} entities:{}", batch.size(), entityName);
            }
        } finally {
            this.statsCache.add(bundleId, revision, types);
        }
    }

    private void batchInsert(TupleBatch batch) {
        List<Object[]> batchArgs = resolveBatchArgsAndTupleIds(batch, Action.INSERT);

        String insertSql = this.helper.createInsert(batch.getDef());
        log.trace("using insert sql: {}", insertSql);
        int[] status = batchUpdate(insertSql, batchArgs);

        // Each entry must report one row or Statement.SUCCESS_NO_INFO (-2), which drivers return
        // when the count is unknown; a status of [1, -2, 1] passes, while [1, 0] fails on the 0.
        for (int cnt : status) {
            if (cnt != 1 && cnt != Statement.SUCCESS_NO_INFO) {
                throw new HyperonRuntimeException("Insert failed: " +
                        "affected = " + cnt + " \n sql = " + insertSql
                );
            }
        }
    }

    /**
     * Builds one argument array per tuple, in tuple order, so entry i of the batch status belongs
     * to tuple i.
     */
    private List<Object[]> resolveBatchArgsAndTupleIds(TupleBatch batch, Action action) {
        List<Object[]> batchArgs = new ArrayList<>(batch.size());

        List<Tuple> tuples = batch.getTuples();
        for (int i = 0; i < tuples.size(); ++i) {
            Tuple tuple = tuples.get(i);
            Object[] args;

            switch (action) {
                case DELETE:
                    args = this.helper.bindArgumentsForDelete(tuple);
                    break;
                case INSERT:
                    args = this.helper.bindArgumentsForInsert(tuple);
                    break;
                case UPDATE:
                    args = this.helper.bindArgumentsForUpdate(tuple);
                    break;
                // Unreachable with the three current actions; reached only if a constant is added
                // without a case.
                default:
                    throw new IllegalArgumentException();
            }

            batchArgs.add(args);
        }

        return batchArgs;
    }

    private void batchUpdate(TupleBatch batch) {
        List<Object[]> batchArgs = resolveBatchArgsAndTupleIds(batch, Action.UPDATE);

        String updateSql = this.helper.createUpdate(batch.getDef());
        log.trace("using update sql: {}", updateSql);
        int[] status = batchUpdate(updateSql, batchArgs);

        // Same per-entry rule as inserts: a 0 count means some tuple matched no row, and it fails
        // the whole call.
        for (int cnt : status) {
            if (cnt != 1 && cnt != Statement.SUCCESS_NO_INFO) {
                throw new HyperonRuntimeException("Update failed: " +
                        "affected = " + cnt + " \n sql = " + updateSql
                );
            }
        }
    }

    /**
     * Shared by all three tuple batch kinds; returns one count per argument array.
     */
    private int[] batchUpdate(String sql, List<Object[]> objects) {
        JdbcTemplate jdbcTemplate = getJdbcTemplate();
        if (Objects.isNull(jdbcTemplate)) {
            throw new IllegalStateException("null jdbc template");
        }
        return jdbcTemplate.batchUpdate(sql, objects);
    }

    /**
     * Delete groups run in sortForDelete order; unlike inserts and updates, deletes record nothing
     * in the stats cache.
     */
    private void deleteTuples(ActionQueue queue) {
        List<Tuple> toDelete = queue.getToDelete();

        log.debug("deleting {} tuples in bundle id:{}, revision:{}",
                toDelete.size(), queue.getBundle().getId(), queue.getNextRevision());

        List<TopoGroup> topoGroups = new TopoSorter(toDelete).sortForDelete();
        for (TopoGroup group : topoGroups) {
            deleteGroup(group.get());
        }

        log.debug("deleting {} tuples in bundle id:{}, revision:{} finished",
                toDelete.size(), queue.getBundle().getId(), queue.getNextRevision());
    }

    private void deleteGroup(List<Tuple> toDelete) {
        if (log.isTraceEnabled()) {
            log.trace("deleting tuples: {}", Printer.print(toDelete, "tuples"));
        }
        BatchGroup batchGroup = new BatchGroup();
        for (Tuple tuple : toDelete) {
            batchGroup.add(tuple);
        }
        log.trace("found batches: {}", batchGroup);

        for (TupleBatch batch : batchGroup.getBatches()) {
            batchDelete(batch);
            String entityName = batch.getDef().getEntityName();
            log.trace("deleted {} entities:{}", batch.size(), entityName);
        }
    }

    private void batchDelete(TupleBatch batch) {
        List<Object[]> batchArgs = resolveBatchArgsAndTupleIds(batch, Action.DELETE);

        String deleteSql = this.helper.createDelete(batch.getDef());
        log.trace("using delete sql: {}", deleteSql);
        int[] status = batchUpdate(deleteSql, batchArgs);

        // A 0 count means a tuple to delete matched no row, which raises an exception.
        for (int cnt : status) {
            if (cnt != 1 && cnt != Statement.SUCCESS_NO_INFO) {
                throw new HyperonRuntimeException("Delete failed: " +
                        "affected = " + cnt + " \n sql = " + deleteSql
                );
            }
        }
    }

    /**
     * Reads the stored revision with a fetch-size-1 template; queryForObject throws when the id
     * has no header row.
     */
    public Integer findRevision(long bundleId, BundleDef def) {
        String table = this.conf.getBundleTable(def);
        return jdbc(1).queryForObject(
                String.format(SELECT_REV_FROM_TABLE, table), Integer.class, bundleId
        );
    }

    /**
     * JdbcDaoSupport calls this when setDataSource creates the template, which happens in the
     * constructor before the instance fields are set, so it can rely only on static state.
     */
    @Override
    protected void initTemplateConfig() {
        JdbcTemplate jdbcTemplate = getJdbcTemplate();
        if (Objects.isNull(jdbcTemplate)) {
            throw new IllegalStateException("null jdbcTemplate");
        }
        jdbcTemplate.setFetchSize(DEFAULT_FETCH_SIZE);
    }

    /**
     * Creates a new template on every call, so the shared template keeps its fetch size of 100.
     */
    private JdbcTemplate jdbc(int fetchSize) {
        JdbcTemplate jt = new JdbcTemplate(getDataSource());
        jt.setFetchSize(fetchSize);
        return jt;
    }

    /**
     * Selects which helper binding resolveBatchArgsAndTupleIds uses.
     */
    private enum Action {
        INSERT, UPDATE, DELETE
    }

}
