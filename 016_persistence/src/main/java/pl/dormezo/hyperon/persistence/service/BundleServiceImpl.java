/*
 * Loads, creates, persists and diffs bundles. A bundle cache is keyed by id and checked against
 * the stored revision, and a definition cache is keyed by profile and filled from the sandbox
 * service on a miss. Persisting loads the stored revision as a snapshot, strips transient parts
 * and builds an action queue from the bundle and that snapshot. It then runs the queue as an
 * insert or an update and caches the result. Calls without a profile use the default profile
 * passed to the constructor.
 */
package pl.dormezo.hyperon.persistence.service;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import io.oblevik.persistence.cache.DatabaseFetchStatsCache;

import pl.dormezo.hyperon.persistence.actionqueue.ActionQueue;
import pl.dormezo.hyperon.persistence.actionqueue.ActionQueuePreparer;
import pl.dormezo.hyperon.persistence.cache.BundleCache;
import pl.dormezo.hyperon.persistence.cache.DefinitionCache;
import pl.dormezo.hyperon.persistence.cache.GmoCacheManager;
import pl.dormezo.hyperon.persistence.dao.BundleHeader;
import pl.dormezo.hyperon.persistence.dao.DynamicDao;
import pl.dormezo.hyperon.persistence.dao.Tuple;
import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.helper.BundleHelper;
import pl.dormezo.hyperon.persistence.helper.PersistenceMarker;
import pl.dormezo.hyperon.persistence.hilo.IdentifierGenerator;
import pl.dormezo.hyperon.persistence.marshaller.BundleMarshaller;
import pl.dormezo.hyperon.persistence.marshaller.LobData;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxService;
import pl.dormezo.hyperon.persistence.sync.diff.BundleDiff;

public class BundleServiceImpl implements BundleService {

    private final Logger log = LoggerFactory.getLogger(getClass());

    private final ActionQueuePreparer actionQueuePreparer;
    private final DynamicDao dao;
    private final GmoSandboxService sandboxService;
    private String defaultProfile;
    private final BundleCache bundleCache;
    private final DefinitionCache definitionCache;
    private final GmoCacheManager cacheManager;
    private final DatabaseFetchStatsCache statsCache;
    private final DiffService diffService;
    private final BundleMarshaller marshaller;

    public BundleServiceImpl(IdentifierGenerator idGenerator, DynamicDao dao, GmoCacheManager cacheManager,
                             GmoSandboxService sandboxService, String defaultProfile, DatabaseFetchStatsCache statsCache) {
        this.dao = dao;
        this.sandboxService = sandboxService;
        this.defaultProfile = defaultProfile;
        this.cacheManager = cacheManager;
        this.bundleCache = cacheManager.getBundleCache();
        this.definitionCache = cacheManager.getDefinitionCache();
        this.diffService = new DiffService();
        this.marshaller = new BundleMarshaller();
        this.statsCache = statsCache;
        // The queue preparer shares the id generator, stats cache and DAO passed in here.
        this.actionQueuePreparer = new ActionQueuePreparer(idGenerator, statsCache, dao);
    }

    @Override
    public void persist(Bundle bundle) {
        if (log.isTraceEnabled()) {
            log.trace("persisting bundle: {} \n {}", bundle, bundle.print());
        }

        long t = System.currentTimeMillis();

        Bundle snapshot = null;
        // A bundle that was never saved is prepared against a null snapshot.
        boolean wasBundleSaved = bundle.isSaved();

        if (wasBundleSaved) {
            // No deep copy is made, so the snapshot may be the very instance held in the bundle
            // cache.
            snapshot = load(bundle.getId(), bundle.getDef(), false);
        }

        // Transient parts are removed from the caller's bundle itself before the queue is built
        // from it.
        PersistenceMarker.mark(bundle).removeTransients();
        ActionQueue queue = actionQueuePreparer.prepare(bundle, snapshot);

        if (log.isTraceEnabled()) {
            log.trace("prepared action queue: \n{}", queue);
        }

        // The queue runs before the lob hash is copied and the bundle is cached, so a failing
        // write leaves the cache untouched.
        persist(queue);

        bundle.setLobHash(queue.getLobHash());
        // Caching the persisted bundle lets a later load skip the database whenever its revision
        // equals the stored one.
        bundleCache.put(bundle);
        // The stats of the revision just replaced stay: the next revision's entries are merged
        // from them.

        long time = System.currentTimeMillis() - t;
        log.trace("persist finished, bundleId={}, time={}", bundle.getId(), time);
    }

    @Override
    public Bundle load(long id, BundleDef def) {
        return load(id, def, true);
    }

    private Bundle load(long id, BundleDef def, boolean makeDeepCopy) {
        log.trace("loading bundle, id={}", id);
        // The stored revision is read on every load, cache hits included, and it decides whether a
        // cached bundle is still valid.
        int revision = dao.findRevision(id, def);

        log.trace("current revision: {}", revision);

        Bundle bundle = bundleCache.get(id);
        if (bundle != null) {
            // For example, a cached revision 3 against a stored revision 4 drops the entry and
            // falls through to the database.
            if (bundle.getRevision() == revision) {
                log.debug("cache hit, revision:{}", revision);
                log.trace("bundle from cache: {}", bundle);
                // Public loads receive a deep copy, so changes by the caller do not reach the
                // cached instance; persist asks for no copy.
                return makeDeepCopy ? bundle.deepcopy(false) : bundle;
            } else {
                bundleCache.remove(id);
            }
        }

        log.trace("cache miss, loading from db...");
        bundle = loadFromDB(id, def, revision);

        // A revision different from the one read at the start means another write happened in
        // between, so nothing is cached and the load fails.
        if (bundle.getRevision() == revision) {
            bundleCache.put(bundle);
            return bundle;
        } else {
            throw new HyperonPersistenceException("concurrent bundle modification");
        }
    }

    @Override
    public Bundle load(long bundleId, String profileName) {
        BundleDef def = getDefinition(profileName);
        return load(bundleId, def);
    }

    @Override
    public Bundle load(long bundleId) {
        return load(bundleId, defaultProfile);
    }

    @Override
    public BundleDef getDefinition(String profileName) {

        BundleDef def = definitionCache.get(profileName);
        // On a miss the definition is fetched from the sandbox service and cached under the
        // profile name.
        if (def == null) {
            def = sandboxService.getDefinition(profileName);
            definitionCache.put(profileName, def);
        }

        return def;
    }

    @Override
    public Bundle create(String profileCode) {
        BundleDef def = getDefinition(profileCode);
        return new Bundle(def);
    }

    @Override
    public Bundle create() {
        return create(defaultProfile);
    }

    @Override
    public GmoCacheManager getCacheManager() {
        return cacheManager;
    }

    @Override
    public BundleDiff diff(Bundle prev, Bundle next) {
        return diffService.diff(prev, next);
    }

    @Override
    public BundleDiff diff(Bundle bundle) {
        Bundle snapshot = null;
        // An unsaved bundle is diffed against a null previous bundle, and a saved one against a
        // deep copy of its stored revision.
        if (bundle.isSaved()) {
            snapshot = load(bundle.getId(), bundle.getDef());
        }
        return diff(snapshot, bundle);
    }

    private Bundle loadFromDB(long id, BundleDef def, int revision) {
        log.trace("loading bundle from database, id={}", id);
        // Tuples come from every tuple definition at the given revision. The header's clob is
        // unmarshalled into lob data, and both are merged into one bundle.
        List<Tuple> tuples = dao.fetchAllTuples(id, revision, def.getTupleDefs());
        BundleHeader header = dao.fetchHeader(id, def);
        LobData lobData = marshaller.unmarshall(header.getClob());
        log.trace("store lobData to lobCache for bundleId={} and revision={}", id, revision);

        Bundle result = BundleHelper.merge(def, header, lobData, tuples);
        result.setCreated(header.getCreated());
        result.setUpdated(header.getUpdated());
        // The hash of the stored clob is kept on the loaded bundle.
        result.setLobHash(header.getClobHash());
        return result;
    }

    private void persist(ActionQueue queue) {
        // The queue decides whether the bundle row is inserted or updated.
        if (queue.isCreate()) {
            dao.insertBundle(queue);
        } else {
            dao.updateBundle(queue);
        }
    }

}
