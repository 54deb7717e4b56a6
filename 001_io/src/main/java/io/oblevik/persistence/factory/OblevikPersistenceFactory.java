/*
 * Builds a BundleService from bean-style settings. A caller sets at least a data source and then
 * calls create(). create() fills in defaults for anything not injected: the stats cache, the id
 * generator and an Ehcache-backed bundle cache. It then wires the sandbox DAO, the dynamic DAO,
 * the cache manager and the definition loader together. The sandbox watcher is built from the
 * cacheManager and sandboxDao that create() assigns, so starting it is meant to follow create().
 * destroy() stops the watcher.
 */
package io.oblevik.persistence.factory;

import io.oblevik.persistence.cache.DatabaseFetchStatsCache;
import io.oblevik.persistence.cache.DatabaseFetchStatsSetCacheImpl;
import io.oblevik.persistence.cache.EhcacheBundleCache;
import io.oblevik.persistence.service.BundleDefLoader;
import pl.dormezo.hyperon.persistence.cache.BundleCache;
import pl.dormezo.hyperon.persistence.cache.DefinitionCache;
import pl.dormezo.hyperon.persistence.cache.GmoCacheManager;
import pl.dormezo.hyperon.persistence.dao.DaoConfig;
import pl.dormezo.hyperon.persistence.dao.DynamicDao;
import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.factory.DynamicFactory;
import pl.dormezo.hyperon.persistence.factory.MetadataFactory;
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

import javax.sql.DataSource;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * facade for setting up the OblevikPersistence Runtime service
 *
 */
public class OblevikPersistenceFactory {

    private final Logger log = LoggerFactory.getLogger(getClass());

    public static final String DEFAULT_HILO_SEQUENCE = "gmo_sequence";
    public static final int DEFAULT_HILO_ALLOC = 100;
    public static final String DEFAULT_CACHE_NAME = "gmo";
    public static final String DEFAULT_PROFILE_NAME = "primary";

    //configuration
    private DaoConfig conf = new DaoConfig();
    /**
     * Used for the dynamic DAO, the identifier DAO and column metadata.
     */
    private DataSource dataSource;
    /**
     * Used only for the sandbox DAO. When unset, create() falls back to dataSource.
     */
    private DataSource oblevikDataSource;
    //dynamic dao related components
    private DatabaseFetchStatsCache statsCache;
    private DynamicDao dao;
    //sandbox
    private GmoSandboxDao sandboxDao;
    private GmoSandboxLoader gmoSandboxLoader;
    //persistence profile for service client
    private String defaultProfile = DEFAULT_PROFILE_NAME;
    //runtime sandbox watcher
    private HyperonPersistenceRuntimeWatcher persistenceRuntimeWatcher;
    /**
     * These three timings are passed to WatcherConfig in this order: start delay, pause, error
     * pause.
     */
    private int sandboxWatcherStartDelay = 10;
    private int sandboxWatcherPause = 3;
    private int sandboxWatcherErrorPause = 60;
    /**
     * Defaults to false. When true, create() starts the sandbox watcher itself.
     */
    private boolean autoStartWatchers;
    //cache
    private BundleCache cache;
    private String cacheName = DEFAULT_CACHE_NAME;
    private GmoCacheManager cacheManager;
    //id generator
    private String hiloSequenceName = DEFAULT_HILO_SEQUENCE;
    private int hiloAllocationSize = DEFAULT_HILO_ALLOC;
    private IdentifierGenerator identifierGenerator;
    //specific db support
    private String gmoDbDialect;
    //column metadata
    private boolean useColumnMetadataCache;

    /**
     * Reads all settings at this point and assigns the components into fields, which the getters
     * and the watcher methods then expose.
     */
    public BundleService create() {
        log.info("creating Oblevik Persistence runtime component...");
        // Fails before any component is built, so a failed call leaves no partially wired fields.
        if (dataSource == null) {
            throw new HyperonPersistenceException("Illegal usage: no dataSource found");
        }
        if (oblevikDataSource == null) {
            oblevikDataSource = dataSource;
        }
        //stats
        initStatsCache();
        //sandbox
        this.sandboxDao = new GmoSandboxDao(oblevikDataSource, conf.getBundleTable());
        this.gmoSandboxLoader = new GmoSandboxLoader(sandboxDao);
        //ids
        if (identifierGenerator == null) {
            identifierGenerator = new HiLoSequenceGenerator(hiloSequenceName, hiloAllocationSize, getIdentifierDao());
        }
        log.info("using id generator: {}", identifierGenerator);
        //bundle cache
        initBundleCache();
        //init dto factories and service factories
        DynamicFactory dynamicFactory;
        BundleDefLoader defLoader;
        // In this branch one metadata cache instance is shared by DynamicFactory and
        // GmoCacheManager, and the loader also gets the metadata service. Otherwise the three are
        // built without metadata.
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

        this.dao = dynamicFactory.getDynamicDao();
        log.info("using bundle cache: {}", cache);

        // Placed after cacheManager is assigned, because the watcher is constructed from
        // cacheManager and sandboxDao.
        if (autoStartWatchers) {
            startSandboxWatcher();
        }

        BundleService service = new BundleServiceImpl(identifierGenerator, dao, cacheManager, gmoSandboxLoader, defaultProfile, statsCache);

        log.info("Oblevik Persistence runtime component created.");
        return service;
    }

    /**
     * Keeps a cache supplied through setDatabaseFetchStatsCache instead of replacing it.
     */
    private void initStatsCache() {
        if (statsCache != null) return;
        statsCache = new DatabaseFetchStatsSetCacheImpl();
    }

    private IdentifierDao getIdentifierDao() {
        IdentifierDao identifierDao;
        // isNotBlank treats null, empty and whitespace-only dialects alike, so all of them use the
        // plain constructor. A dialect adds the schema from conf.
        if (StringUtils.isNotBlank(gmoDbDialect)) {
            identifierDao = new IdentifierDaoImpl(dataSource, gmoDbDialect, conf.getSchema());
        } else {
            identifierDao = new IdentifierDaoImpl(dataSource);
        }
        return identifierDao;
    }

    /**
     * Skipped entirely when a BundleCache was injected through setCache, and then cacheName is not
     * used.
     */
    private void initBundleCache() {
        if (cache != null) return;
        log.info("creating ehcache for region: {}", cacheName);
        // Looks up the region in Ehcache's singleton CacheManager, so factories using the same
        // cacheName share one region instead of failing on a duplicate add.
        CacheManager cm = CacheManager.getInstance();
        Ehcache ehcache = cm.getEhcache(cacheName);
        if (ehcache == null) {
            // New region: at most 500 elements in memory, no overflow to disk, not eternal, with a
            // time-to-live and time-to-idle of 600 seconds each.
            ehcache = new Cache(cacheName,
                    500,
                    false,
                    false,
                    600,
                    600
            );
            cm.addCache(ehcache);
        } else {
            log.info("ehcache region already registered");
        }
        cache = new EhcacheBundleCache(ehcache);
    }

    /**
     * Stops any earlier watcher first, so repeated calls never leave two running. It relies on
     * cacheManager and sandboxDao having been set by create().
     */
    public void startSandboxWatcher() {
        stopSandboxWatcher();
        this.persistenceRuntimeWatcher = new HyperonPersistenceRuntimeWatcher(cacheManager, sandboxDao);
        persistenceRuntimeWatcher.setConfig(new WatcherConfig(sandboxWatcherStartDelay, sandboxWatcherPause, sandboxWatcherErrorPause));
        persistenceRuntimeWatcher.start();
    }

    /**
     * Does nothing if no watcher was ever started. The field keeps referring to the stopped
     * watcher.
     */
    public void stopSandboxWatcher() {
        if (persistenceRuntimeWatcher != null) {
            persistenceRuntimeWatcher.stop();
        }
    }

    /**
     * Only stops the watcher. The Ehcache region stays registered with the singleton CacheManager.
     */
    public void destroy() {
        stopSandboxWatcher();
    }

    //<editor-fold> BEAN PROPERTIES ==========================================================================================

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setOblevikDataSource(DataSource oblevikDataSource) {
        this.oblevikDataSource = oblevikDataSource;
    }

    public void setHiloAllocationSize(int hiloAllocationSize) {
        this.hiloAllocationSize = hiloAllocationSize;
    }

    public void setHiloSequenceName(String hiloSequenceName) {
        this.hiloSequenceName = hiloSequenceName;
    }

    /**
     * This setter and the column and table setters below write into the shared DaoConfig, which
     * create() passes to the sandbox DAO, the identifier DAO and the dynamic factory.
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

    @Deprecated
    public GmoSandboxDao getSandboxDao() {
        return sandboxDao;
    }

    @Deprecated
    public IdentifierGenerator getIdentifierGenerator() {
        return identifierGenerator;
    }

    public void setIdentifierGenerator(IdentifierGenerator identifierGenerator) {
        this.identifierGenerator = identifierGenerator;
    }

    /**
     * An injected cache bypasses region creation in initBundleCache.
     */
    public void setCache(BundleCache cache) {
        this.cache = cache;
    }

    @Deprecated
    public BundleCache getCache() {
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

    /**
     * Returns null until create() has run.
     */
    public GmoCacheManager getCacheManager() {
        return cacheManager;
    }

    @Deprecated
    public DynamicDao getDao() {
        return dao;
    }

    @Deprecated
    public GmoSandboxLoader getGmoSandboxLoader() {
        return gmoSandboxLoader;
    }

    public void setAutoStartWatchers(boolean autoStartWatchers) {
        this.autoStartWatchers = autoStartWatchers;
    }

    /**
     * Returns null until startSandboxWatcher has run.
     */
    public HyperonPersistenceRuntimeWatcher getOblevikPersistenceWatcher() {
        return persistenceRuntimeWatcher;
    }

    public String getGmoDbDialect() {
        return gmoDbDialect;
    }

    public void setGmoDbDialect(String gmoDbDialect) {
        this.gmoDbDialect = gmoDbDialect;
    }

    /**
     * Must be called before create() to take effect, since initStatsCache only fills an empty
     * field.
     */
    public void setDatabaseFetchStatsCache(DatabaseFetchStatsCache statsCache) {
        this.statsCache = statsCache;
    }

    @Deprecated
    public DynamicDao getDynamicDao() {
        return dao;
    }

    public void setUseColumnMetadataCache(boolean useColumnMetadataCache) {
        this.useColumnMetadataCache = useColumnMetadataCache;
    }
    //</editor-fold>
}
