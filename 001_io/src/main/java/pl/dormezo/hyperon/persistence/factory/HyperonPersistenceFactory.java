/*
 * Builds a BundleService from settings gathered through setters, then wires its parts in a fixed
 * order inside create. create needs a data source and also uses it for the sandbox tables unless a
 * separate one was set. It keeps any stats cache, identifier generator or bundle cache the caller
 * supplied and otherwise builds defaults. It then picks a metadata-aware or plain set of DAO
 * factory, cache manager and definition loader. Fields filled during create (sandboxDao,
 * cacheManager, dao) are shared with the watcher methods and getters, so these see null until
 * create has run, and destroy stops the watcher.
 */
package pl.dormezo.hyperon.persistence.factory;

import javax.sql.DataSource;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.persistence.cache.BundleCache;
import io.oblevik.persistence.cache.DatabaseFetchStatsCache;
import io.oblevik.persistence.cache.DatabaseFetchStatsSetCacheImpl;
import io.oblevik.persistence.service.BundleDefLoader;
import pl.dormezo.hyperon.persistence.cache.DefinitionCache;
import pl.dormezo.hyperon.persistence.cache.EhcacheBundleCache;
import pl.dormezo.hyperon.persistence.cache.GmoCacheManager;
import pl.dormezo.hyperon.persistence.dao.DaoConfig;
import pl.dormezo.hyperon.persistence.dao.DynamicDao;
import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.hilo.HiLoSequenceGenerator;
import pl.dormezo.hyperon.persistence.hilo.IdentifierDao;
import pl.dormezo.hyperon.persistence.hilo.IdentifierDaoImpl;
import pl.dormezo.hyperon.persistence.hilo.IdentifierGenerator;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxDao;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxLoader;
import pl.dormezo.hyperon.persistence.sandbox.HyperonPersistenceRuntimeWatcher;
import pl.dormezo.hyperon.persistence.service.BundleService;
import pl.dormezo.hyperon.persistence.service.BundleServiceImpl;
import pl.dormezo.hyperon.runtime.sync.WatcherConfig;

/**
 * Oblevik Persistence Runtime components factory.<br/><br/>
 * Basic usage:
 * <pre>
 * {@code
 *
 *      HyperonPersistenceFactory factory = new HyperonPersistenceFactory();
 *      factory.setDataSource(baseDataSource);
 *      factory.setIdentifierGenerator(idGen); // optional, HiLoSequenceGenerator default.
 *      BundleService bundleService = factory.create();
 *  }</pre>
 *
 */
public class HyperonPersistenceFactory {

    /**
     * Built from getClass, so a subclass logs under its own class name.
     */
    private final Logger log = LoggerFactory.getLogger(getClass());

    public static final String DEFAULT_HILO_SEQUENCE = "gmo_sequence";
    public static final int DEFAULT_HILO_ALLOC = 100;
    public static final String DEFAULT_CACHE_NAME = "gmo";
    public static final String DEFAULT_PROFILE_NAME = "primary";

    /**
     * Schema, table and column setters write straight into this object instead of into fields of
     * their own; create hands it to the sandbox DAO, the DAO factory and the metadata factory.
     */
    private DaoConfig conf = new DaoConfig();
    private DataSource dataSource;
    /**
     * Null means create copies dataSource into this field, so both roles then use one pool.
     */
    private DataSource hyperonDataSource;

    /**
     * One instance is shared by the DAO factory, the cache manager and the service, so all of them
     * record into the same stats.
     */
    private DatabaseFetchStatsCache statsCache;

    private DynamicDao dao;
    private GmoSandboxDao sandboxDao;
    private GmoSandboxLoader gmoSandboxLoader;

    private String defaultProfile = DEFAULT_PROFILE_NAME;

    private HyperonPersistenceRuntimeWatcher persistenceRuntimeWatcher;
    /**
     * The three timing values go to WatcherConfig in this order: start delay, pause, error pause.
     */
    private int sandboxWatcherStartDelay = 10;
    private int sandboxWatcherPause = 3;
    private int sandboxWatcherErrorPause = 60;
    /**
     * False by default, so create starts no watcher unless this is switched on.
     */
    private boolean autoStartWatchers;

    private BundleCache cache;
    private String cacheName = DEFAULT_CACHE_NAME;
    private GmoCacheManager cacheManager;

    private String hiloSequenceName = DEFAULT_HILO_SEQUENCE;
    private int hiloAllocationSize = DEFAULT_HILO_ALLOC;
    private IdentifierGenerator identifierGenerator;
    private String gmoDbDialect;

    private boolean useColumnMetadataCache;

    /**
     * Every setter must be called before this method, since each value is read here. A second call
     * keeps statsCache, cache and identifierGenerator, which are non-null by then, but rebuilds
     * the sandbox DAO, loader, cache manager and DAO.
     */
    public BundleService create() {
        log.info("creating Oblevik Persistence runtime component...");

        if (dataSource == null) {
            throw new HyperonPersistenceException("Illegal HyperonPersistenceFactory usage: no dataSource found");
        }
        if (hyperonDataSource == null) {
            hyperonDataSource = dataSource;
        }
        initStatsCache();
        // Only the sandbox DAO uses hyperonDataSource; the identifier DAO and the DAO factory
        // below use dataSource.
        sandboxDao = new GmoSandboxDao(hyperonDataSource, conf.getBundleTable());
        gmoSandboxLoader = new GmoSandboxLoader(sandboxDao);
        // The HiLo default reads the sequence name and allocation size now, e.g. "gmo_sequence"
        // with 100 unless changed; a caller-supplied generator makes those two settings and the
        // dialect unused.
        if (identifierGenerator == null) {
            identifierGenerator = new HiLoSequenceGenerator(hiloSequenceName, hiloAllocationSize, getIdentifierDao());
        }
        log.info("using id generator: {}", identifierGenerator);
        // Must run before the cache manager is built below, because the manager is given this
        // cache.
        initBundleCache();

        DynamicFactory dynamicFactory;
        BundleDefLoader defLoader;
        // In this branch one MetadataFactory supplies the same metadata cache to both the DAO
        // factory and the cache manager, and its metadata service to the loader.
        if (useColumnMetadataCache) {
            MetadataFactory metadataFactory = new MetadataFactory(dataSource, conf);
            dynamicFactory = new DynamicFactory(conf, dataSource, statsCache, metadataFactory.getMetadataCache());
            cacheManager = new GmoCacheManager(cache, new DefinitionCache(), statsCache, metadataFactory.getMetadataCache());
            defLoader = new BundleDefLoader(gmoSandboxLoader, cacheManager, metadataFactory.getMetadataService());
        } else {
            dynamicFactory = new DynamicFactory(conf, dataSource, statsCache);
            cacheManager = new GmoCacheManager(cache, new DefinitionCache(), statsCache);
            defLoader = new BundleDefLoader(gmoSandboxLoader, cacheManager);
        }
        dao = dynamicFactory.getDynamicDao();

        log.info("using bundle cache: {}", cache);
        // Runs only after cacheManager and sandboxDao are assigned, so the watcher receives the
        // instances this call just built.
        if (autoStartWatchers) {
            startSandboxWatcher();
        }
        BundleService service = new BundleServiceImpl(identifierGenerator, dao, cacheManager, gmoSandboxLoader,
                defaultProfile, statsCache);

        log.info("Oblevik Persistence runtime component created.");
        return service;
    }

    private void initStatsCache() {
        if (statsCache != null) {
            return;
        }
        statsCache = new DatabaseFetchStatsSetCacheImpl();
    }

    private IdentifierDao getIdentifierDao() {
        final IdentifierDao identifierDao;
        // isNotBlank sends null, empty and whitespace-only dialects to the one-argument
        // constructor; a real dialect also brings the schema from conf.
        if (StringUtils.isNotBlank(gmoDbDialect)) {
            identifierDao = new IdentifierDaoImpl(dataSource, gmoDbDialect, conf.getSchema());
        } else {
            identifierDao = new IdentifierDaoImpl(dataSource);
        }
        return identifierDao;
    }

    private void initBundleCache() {
        if (cache != null) {
            return;
        }
        log.info("creating ehcache for region: {}", cacheName);
        // getInstance returns the process-wide singleton manager, so factories using the same
        // cacheName share one region.
        final CacheManager cm = CacheManager.getInstance();
        Ehcache ehcache = cm.getEhcache(cacheName);
        // A region that already exists keeps its own settings; only a missing one gets the limits
        // below.
        if (ehcache == null) {
            // cacheName, maxElements, overflowToDisk, eternal, timeToLiveSeconds, timeToIdleSeconds
            ehcache = new Cache(cacheName, 500, false, false, 600L, 600L);
            cm.addCache(ehcache);
        } else {
            log.info("ehcache region already registered");
        }
        // Wraps the Ehcache region so the rest of the code sees only the BundleCache type.
        cache = new EhcacheBundleCache(ehcache);
    }

    /**
     * Forces runtime bundle updates
     */
    public void startSandboxWatcher() {
        // Each call stops any earlier watcher, then builds a new one and stores it in its place.
        // Called before create, cacheManager and sandboxDao are still null.
        stopSandboxWatcher();
        // Takes whatever cacheManager and sandboxDao hold at this moment.
        persistenceRuntimeWatcher = new HyperonPersistenceRuntimeWatcher(cacheManager, sandboxDao);
        persistenceRuntimeWatcher.setConfig(
                new WatcherConfig(sandboxWatcherStartDelay, sandboxWatcherPause,
                        sandboxWatcherErrorPause));
        persistenceRuntimeWatcher.start();
    }

    public void stopSandboxWatcher() {
        // Guards against stop before any start; the field is not cleared, so a later call stops
        // the same watcher again.
        if (persistenceRuntimeWatcher != null) {
            persistenceRuntimeWatcher.stop();
        }
    }

    public void destroy() {
        // Only the watcher is stopped; caches and data sources are left as they are.
        stopSandboxWatcher();
    }

    /**
     * REQUIRED: data source required for Oblevik Runtime tables.
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * USAGE OPTIONAL: data source used for Oblevik internal tables.
     */
    public void setHyperonDataSource(DataSource hyperonDataSource) {
        // When left unset, create falls back to the main data source.
        this.hyperonDataSource = hyperonDataSource;
    }

    /**
     * USAGE OPTIONAL: hilo sequence allocation size. Used when no custom identifier generator configured.
     */
    public void setHiloAllocationSize(int hiloAllocationSize) {
        this.hiloAllocationSize = hiloAllocationSize;
    }

    /**
     * USAGE OPTIONAL: hilo sequence name. Used when no custom identifier generator configured.
     */
    public void setHiloSequenceName(String hiloSequenceName) {
        this.hiloSequenceName = hiloSequenceName;
    }

    public void setSchema(String schema) {
        // Written into conf, which create passes on to the DAOs it builds.
        conf.setSchema(schema);
    }

    public void setBundleColumn(String bundleColumn) {
        conf.setBundleColumn(bundleColumn);
    }

    public void setOwnerColumn(String ownerColumn) {
        conf.setOwnerColumn(ownerColumn);
    }

    public void setOwnerPropertyColumn(String ownerPropertyColumn) {
        conf.setOwnerPropertyColumn(ownerPropertyColumn);
    }

    public void setBundleTable(String bundleTable) {
        conf.setBundleTable(bundleTable);
    }

    /**
     * Internal use purpose. Provided for builder classes
     */
    @Deprecated
    public GmoSandboxDao getSandboxDao() {
        // Null until create has run.
        return sandboxDao;
    }

    /**
     * Internal use purpose. Provided for builder classes
     */
    @Deprecated
    public IdentifierGenerator getIdentifierGenerator() {
        return identifierGenerator;
    }

    public void setIdentifierGenerator(IdentifierGenerator identifierGenerator) {
        this.identifierGenerator = identifierGenerator;
    }

    /**
     * USAGE OPTIONAL: bundle cache. Ehcache instance used as default.
     */
    public void setCache(BundleCache cache) {
        // A cache set here makes create skip the Ehcache setup, so cacheName is then ignored.
        this.cache = cache;
    }

    /**
     * Internal use purpose. Provided for builder classes.
     */
    @Deprecated
    public BundleCache getCache() {
        return cache;
    }

    /**
     * USAGE OPTIONAL: specify ehcache region name. Default name is 'gmo'
     */
    public void setCacheName(String cacheName) {
        // Read only when no BundleCache was set before create.
        this.cacheName = cacheName;
    }

    public String getDefaultProfile() {
        return defaultProfile;
    }

    /**
     * Sets default profile. Hyperon 'primary' profile used as default.
     */
    public void setDefaultProfile(String defaultProfile) {
        // Passed to BundleServiceImpl when create runs.
        this.defaultProfile = defaultProfile;
    }

    /**
     * Internal use purpose. Provided for builder classes.
     */
    @Deprecated
    public DaoConfig getConf() {
        return conf;
    }

    public void setSandboxWatcherErrorPause(int sandboxWatcherErrorPause) {
        this.sandboxWatcherErrorPause = sandboxWatcherErrorPause;
    }

    public void setSandboxWatcherPause(int sandboxWatcherPause) {
        // Like the other watcher timings, this is read only when startSandboxWatcher builds a new
        // WatcherConfig.
        this.sandboxWatcherPause = sandboxWatcherPause;
    }

    public void setSandboxWatcherStartDelay(int sandboxWatcherStartDelay) {
        this.sandboxWatcherStartDelay = sandboxWatcherStartDelay;
    }

    public GmoCacheManager getCacheManager() {
        // Null until create has run; a watcher started before then receives this null.
        return cacheManager;
    }

    /**
     * Internal use purpose. Provided for builder classes.
     */
    @Deprecated
    public DynamicDao getDao() {
        // Same reference as getDynamicDao returns.
        return dao;
    }

    @Deprecated
    public GmoSandboxLoader getGmoSandboxLoader() {
        return gmoSandboxLoader;
    }

    public void setAutoStartWatchers(boolean autoStartWatchers) {
        // Must be set before create, which reads it once.
        this.autoStartWatchers = autoStartWatchers;
    }

    public HyperonPersistenceRuntimeWatcher getHyperonPersistenceWatcher() {
        // Null until startSandboxWatcher has been called.
        return persistenceRuntimeWatcher;
    }

    public String getGmoDbDialect() {
        return gmoDbDialect;
    }

    public void setGmoDbDialect(String gmoDbDialect) {
        // Consulted only when create builds the default HiLo generator.
        this.gmoDbDialect = gmoDbDialect;
    }

    /**
     * OPTIONAL: defines gmo I/O stats cache. By default DatabaseFetchStatsSetCacheImpl.
     */
    public void setDatabaseFetchStatsCache(DatabaseFetchStatsCache statsCache) {
        // Must be set before create; otherwise create installs DatabaseFetchStatsSetCacheImpl.
        this.statsCache = statsCache;
    }

    @Deprecated
    public DynamicDao getDynamicDao() {
        return dao;
    }

    /**
     * Providing an implementation of GMO Factory that use metadata service to read database structure
     */
    public void setUseColumnMetadataCache(boolean useColumnMetadataCache) {
        // True makes create build a MetadataFactory and pass its metadata cache and service into
        // the DAO factory, the cache manager and the loader.
        this.useColumnMetadataCache = useColumnMetadataCache;
    }


}
