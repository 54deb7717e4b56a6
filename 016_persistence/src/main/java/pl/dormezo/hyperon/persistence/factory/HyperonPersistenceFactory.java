/*
 * Assembles a BundleService from settings gathered through setters. create checks that a data
 * source is set and builds the SQL layer and sandbox service. It then builds the id generator,
 * bundle cache and cache manager, optionally starts the sandbox watcher, and hands the shared
 * parts to BundleServiceImpl. Parts supplied through setters (id generator, bundle cache, stats
 * cache) are kept, and only missing ones get defaults. The watcher runs apart from the returned
 * service and is stopped through stopSandboxWatcher or destroy.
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
import pl.dormezo.hyperon.persistence.cache.DatabaseFetchStatsCache;
import pl.dormezo.hyperon.persistence.cache.DatabaseFetchStatsSetCacheImpl;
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
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxService;
import pl.dormezo.hyperon.persistence.sandbox.SandboxRuntimeWatcher;
import pl.dormezo.hyperon.persistence.service.BundleService;
import pl.dormezo.hyperon.persistence.service.BundleServiceImpl;
import pl.dormezo.hyperon.runtime.sync.WatcherConfig;

/**
 * Config class for building Hyperon Persistence core component ({@link BundleService}).
 *
 * Typical usage:
 * <pre>
 * {@code
 *  HyperonPersistenceFactory factory = new HyperonPersistenceFactory();
 *  factory.setDataSource(dataSource);
 *  ...
 *  BundleService bundleService = factory.create();
 * }
 * </pre>
 */
public class HyperonPersistenceFactory {

    /**
     * component logger
     */
    private final Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Defaults for the HiLo sequence name and allocation size, the ehcache region name and the
     * profile handed to BundleServiceImpl.
     */
    public static final String DEFAULT_HILO_SEQUENCE = "gmo_sequence";

    public static final int DEFAULT_HILO_ALLOC = 100;

    public static final String DEFAULT_CACHE_NAME = "gmo";

    public static final String DEFAULT_PROFILE_NAME = "primary";

    /**
     * Shared DaoConfig: the schema, table and column setters write into it, and create passes it
     * to DynamicDao, so set them before create.
     */
    private DaoConfig conf = new DaoConfig();

    // external

    private DataSource dataSource;

    /**
     * Optional; create falls back to dataSource, and only the sandbox DAO uses it.
     */
    private DataSource hyperonDataSource;

    /**
     * Kept if supplied; otherwise create makes a DatabaseFetchStatsSetCacheImpl. The same instance
     * goes to DynamicDao and BundleServiceImpl.
     */
    private DatabaseFetchStatsCache statsCache;

    // generated

    private DynamicDao dao;

    private GmoSandboxDao sandboxDao;

    private GmoSandboxService sandboxService;

    private String defaultProfile = DEFAULT_PROFILE_NAME;

    // watchers

    private SandboxRuntimeWatcher sandboxWatcher;

    /**
     * Start delay, pause and error pause are given to WatcherConfig in that order each time the
     * watcher starts, so set them before startSandboxWatcher.
     */
    private int sandboxWatcherStartDelay = 10;

    private int sandboxWatcherPause = 3;

    private int sandboxWatcherErrorPause = 60;

    /**
     * When true, create starts the sandbox watcher itself once the cache manager exists.
     */
    private boolean autoStartWatchers;

    // cache

    private BundleCache cache;

    private String cacheName = DEFAULT_CACHE_NAME;

    private GmoCacheManager cacheManager;

    // id

    private String hiloSequenceName = DEFAULT_HILO_SEQUENCE;

    private int hiloAllocationSize = DEFAULT_HILO_ALLOC;

    private IdentifierGenerator identifierGenerator;

    /**
     * A non-blank value makes the id DAO use this dialect together with the configured schema.
     */
    private String gmoDbDialect;


    /**
     * HyperonPersistence runtime builder
     */
    public BundleService create() {
        // Steps run in a fixed order: the data sources are settled before the DAOs, the cache
        // before the cache manager, and the cache manager and sandbox DAO before the watcher that
        // needs them. Calling create again rebuilds the DAOs and cache manager but keeps the
        // generator, cache and stats cache made the first time.
        log.info("creating Hyperon Persistence runtime component...");

        if (dataSource == null) {
            throw new HyperonPersistenceException("Illegal HyperonPersistenceFactory usage: no dataSource found");
        }

        if (hyperonDataSource == null) {
            hyperonDataSource = dataSource;
        }

        initStatsCache();

        // sql layer
        dao = new DynamicDao(dataSource, conf, statsCache);
        // The sandbox DAO reads the bundle table name from conf now, at create time.
        sandboxDao = new GmoSandboxDao(hyperonDataSource, conf.getBundleTable());
        sandboxService = new GmoSandboxService(sandboxDao);

        // default id generator
        if (identifierGenerator == null) {
            // Built only when none was set, so a supplied generator ignores the sequence settings.
            identifierGenerator = new HiLoSequenceGenerator(hiloSequenceName, hiloAllocationSize, getIdentifierDao());
        }

        log.info("using id generator: {}", identifierGenerator);

        // default ehcache implementation
        initBundleCache();

        cacheManager = new GmoCacheManager(cache, new DefinitionCache());

        log.info("using bundle cache: {}", cache);

        if (autoStartWatchers) {
            startSandboxWatcher();
        }

        // service layer
        BundleService service = new BundleServiceImpl(identifierGenerator, dao, cacheManager, sandboxService,
                defaultProfile, statsCache);

        log.info("Hyperon Persistence runtime component created.");

        return service;
    }

    /**
     * Keeps a cache given through setDatabaseFetchStatsCache or made by an earlier create.
     */
    private void initStatsCache() {

        if (statsCache != null) {
            // statsCache already initialized
            return;
        }

        statsCache = new DatabaseFetchStatsSetCacheImpl();
    }

    private IdentifierDao getIdentifierDao() {
        IdentifierDao identifierDao;

        // isNotBlank treats null, empty and whitespace-only text as blank, and those cases use the
        // one-argument constructor. Both forms use dataSource, not hyperonDataSource.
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

        // This is the process-wide ehcache CacheManager singleton. An existing region with this
        // name is reused as is, so its settings win over the ones below.
        CacheManager cm = CacheManager.getInstance();

        Ehcache ehcache = cm.getEhcache(cacheName);
        if (ehcache == null) {
            // At most 500 elements in memory, no overflow to disk, not eternal, and 600 seconds
            // each for time to live and time to idle.
            ehcache = new Cache(cacheName, 500, false, false, 600, 600);
            cm.addCache(ehcache);
        } else {
            log.info("ehcache region already registered");
        }

        cache = new EhcacheBundleCache(ehcache);
    }

    /**
     * Replaces any running watcher. The watcher reads cacheManager and sandboxDao, which are null
     * until create has run.
     */
    public void startSandboxWatcher() {
        stopSandboxWatcher();
        sandboxWatcher = new SandboxRuntimeWatcher(cacheManager, sandboxDao);
        sandboxWatcher.setConfig(new WatcherConfig(sandboxWatcherStartDelay, sandboxWatcherPause, sandboxWatcherErrorPause));
        sandboxWatcher.start();
    }

    /**
     * The stopped watcher stays referenced, so getSandboxWatcher still returns it.
     */
    public void stopSandboxWatcher() {
        if (sandboxWatcher != null) {
            sandboxWatcher.stop();
        }
    }

    /**
     * Only stops the watcher; the service and caches are left as they are.
     */
    public void destroy() {
        stopSandboxWatcher();
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setHyperonDataSource(DataSource hyperonDataSource) {
        this.hyperonDataSource = hyperonDataSource;
    }

    public void setHiloAllocationSize(int hiloAllocationSize) {
        this.hiloAllocationSize = hiloAllocationSize;
    }

    public void setHiloSequenceName(String hiloSequenceName) {
        this.hiloSequenceName = hiloSequenceName;
    }

    /**
     * The schema also feeds the id DAO when a dialect is set.
     */
    public void setSchema(String schema) {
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
     * @return prefer not to use this
     */
    @Deprecated
    public GmoSandboxDao getSandboxDao() {
        // Null until create has run, like dao and sandboxService.
        return sandboxDao;
    }

    /**
     * @return prefer not to use this
     */
    @Deprecated
    public IdentifierGenerator getIdentifierGenerator() {
        // Returns a set generator before create, or the HiLo default after it.
        return identifierGenerator;
    }

    public void setIdentifierGenerator(IdentifierGenerator identifierGenerator) {
        this.identifierGenerator = identifierGenerator;
    }

    public void setCache(BundleCache cache) {
        this.cache = cache;
    }

    /**
     * @return prefer not to use this
     */
    @Deprecated
    public BundleCache getCache() {
        // Before create this is only a cache set through setCache; after create, it is the one in
        // use.
        return cache;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public String getDefaultProfile() {
        return defaultProfile;
    }

    public void setDefaultProfile(String defaultProfile) {
        this.defaultProfile = defaultProfile;
    }

    /**
     * @return prefer not to use this
     */
    @Deprecated
    public DaoConfig getConf() {
        return conf;
    }

    public void setSandboxWatcherErrorPause(int sandboxWatcherErrorPause) {
        this.sandboxWatcherErrorPause = sandboxWatcherErrorPause;
    }

    public void setSandboxWatcherPause(int sandboxWatcherPause) {
        this.sandboxWatcherPause = sandboxWatcherPause;
    }

    public void setSandboxWatcherStartDelay(int sandboxWatcherStartDelay) {
        this.sandboxWatcherStartDelay = sandboxWatcherStartDelay;
    }

    public GmoCacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * @return prefer not to use this
     */
    @Deprecated
    public DynamicDao getDao() {
        return dao;
    }

    /**
     * @return prefer not to use this
     */
    @Deprecated
    public GmoSandboxService getSandboxService() {
        return sandboxService;
    }

    public void setAutoStartWatchers(boolean autoStartWatchers) {
        this.autoStartWatchers = autoStartWatchers;
    }

    public SandboxRuntimeWatcher getSandboxWatcher() {
        return sandboxWatcher;
    }

    public String getGmoDbDialect() {
        return gmoDbDialect;
    }

    public void setGmoDbDialect(String gmoDbDialect) {
        this.gmoDbDialect = gmoDbDialect;
    }

    /**
     * Set this before create to replace the default stats cache; create keeps it.
     */
    public void setDatabaseFetchStatsCache(DatabaseFetchStatsCache statsCache) {
        this.statsCache = statsCache;
    }
}
