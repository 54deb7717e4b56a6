/*
 * Builds one engine from the settings collected by the setters and caches it, so repeated create()
 * calls return the same instance until destroy(). The engine object is made first, because the
 * decoder, the Groovy shell, the Rhino globals, the Python invoker and the domain value provider
 * all take it as an argument. Parameters, functions, schedules and domain trees each get a
 * provider over their own DAO, and all the DAOs share one profiling connection interceptor.
 * Background watchers are then started, and they run until destroy() stops them.
 */
package pl.dormezo.hyperon.runtime.core;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.function.FunctionProvider;
import org.tordetra.engine.core.function.InvokerRepository;
import org.tordetra.engine.core.prepared.PreparedParamCache;

import pl.dormezo.hyperon.mp.simulation.life.invest.api.RhinoSimulationLife;
import pl.dormezo.hyperon.runtime.constants.FunctionCode;
import pl.dormezo.hyperon.runtime.core.domain.DomainCache;
import pl.dormezo.hyperon.runtime.core.domain.EngineAttributeValueProvider;
import pl.dormezo.hyperon.runtime.core.domain.MpDomainCacheManager;
import pl.dormezo.hyperon.runtime.core.domain.MpDomainCacheProvider;
import pl.dormezo.hyperon.runtime.core.domain.MpDomainRefreshController;
import pl.dormezo.hyperon.runtime.core.extdatasource.MapExternalDataSourceProvider;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionResolver;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.SessionVersionInterceptor;
import pl.dormezo.hyperon.runtime.dao.SessionJdbcDao;
import pl.dormezo.hyperon.runtime.dev.SessionDevModeProvider;
import pl.dormezo.hyperon.runtime.dao.DomainCacheJdbcDao;
import pl.dormezo.hyperon.runtime.dao.FunctionJdbcDao;
import pl.dormezo.hyperon.runtime.dao.ParameterJdbcDao;
import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.dao.external.ExternalStorageDao;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.dao.util.ProfilingConnectionInterceptor;
import pl.dormezo.hyperon.runtime.decoder.CascadeDecoder;
import pl.dormezo.hyperon.runtime.decoder.MpDecodingStrategy;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.function.FunctionInvocationInterceptor;
import pl.dormezo.hyperon.runtime.function.HyperonFunctionManager;
import pl.dormezo.hyperon.runtime.function.argument.FunctionArgumentDataTypeValidator;
import pl.dormezo.hyperon.runtime.function.groovy.shell.CachedGroovyShell;
import pl.dormezo.hyperon.runtime.function.log.FunctionLoggerCreator;
import pl.dormezo.hyperon.runtime.invoker.GroovyFunctionInvoker;
import pl.dormezo.hyperon.runtime.invoker.PropFunctionInvoker;
import pl.dormezo.hyperon.runtime.invoker.PythonFunctionInvoker;
import pl.dormezo.hyperon.runtime.invoker.RhinoFunctionInvoker;
import pl.dormezo.hyperon.runtime.plugin.JavaPluginFunction;
import pl.dormezo.hyperon.runtime.plugin.JavaPluginInvoker;
import pl.dormezo.hyperon.runtime.plugin.JavaPluginRepository;
import pl.dormezo.hyperon.runtime.provider.MpFunctionProvider;
import pl.dormezo.hyperon.runtime.provider.MpParameterProvider;
import pl.dormezo.hyperon.runtime.provider.MpPropFunctionProvider;
import pl.dormezo.hyperon.runtime.provider.MpScheduleProvider;
import pl.dormezo.hyperon.runtime.rhino.RhinoDate;
import pl.dormezo.hyperon.runtime.rhino.RhinoDomain;
import pl.dormezo.hyperon.runtime.rhino.RhinoHyperon;
import pl.dormezo.hyperon.runtime.rhino.RhinoMath;
import pl.dormezo.hyperon.runtime.rhino.RhinoStr;
import pl.dormezo.hyperon.runtime.rhino.RhinoType;
import pl.dormezo.hyperon.runtime.rhino.RhinoUtil;
import pl.dormezo.hyperon.runtime.prefetch.ParamInitializerImpl;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sync.BaseWatcher;
import pl.dormezo.hyperon.runtime.sync.DevModeWatcher;
import pl.dormezo.hyperon.runtime.sync.DomainRuntimeWatcher;
import pl.dormezo.hyperon.runtime.sync.DomainWatcherConfig;
import pl.dormezo.hyperon.runtime.sync.FunctionRuntimeWatcher;
import pl.dormezo.hyperon.runtime.sync.ParamRuntimeWatcher;
import pl.dormezo.hyperon.runtime.sync.WatcherConfig;
import pl.dormezo.hyperon.runtime.sql.dialect.DialectParser;

/**
 * Creates the engine over a data source holding the definitions: the DAOs, the parameter and
 * function providers, the invokers of each function type and the caches.
 * <p>
 * In developer mode, with a user given, the engine reads the copies of the elements in the user's
 * open work sessions where there are some.
 */
public class HyperonEngineFactory {

    private static final Logger log = LoggerFactory.getLogger(HyperonEngineFactory.class);

    /**
     * Required: create() throws without it. It is also read once by setupDialect() to pick the SQL
     * dialect.
     */
    private DataSource dataSource;

    private boolean developerMode;

    private String username;

    /**
     * A LinkedHashMap keeps names in the order they were added. A repeated name replaces its data
     * source but keeps its first position, and the log line in create() shows the names in that
     * order.
     */
    private final Map<String, DataSource> externalDataSources = new LinkedHashMap<>();

    private boolean validateFunctionArgumentsDataTypes;

    private boolean throwOnNormalizeInputValueException;

    /**
     * Kept across destroy(), so every engine built later registers the same plugins again.
     */
    private final List<Object> javaPlugins = new ArrayList<>();

    /**
     * Non-null between create() and destroy(). While it is set, create() returns it and ignores
     * any setter calls made after the first build.
     */
    private HyperonEngine engine;

    /**
     * Filled and started by create(), then stopped and emptied by destroy(). In developer mode
     * with a user it holds four watchers, otherwise three.
     */
    private final List<BaseWatcher> watchers = new ArrayList<>();

    public HyperonEngine create() {
        if (dataSource == null) {
            throw new HyperonRuntimeException("HyperonEngineFactory: no data source set");
        }
        // The data-source check comes first, so a factory that has lost its data source fails even
        // when an engine is already cached.
        if (engine != null) {
            return engine;
        }
        // Runs before any DAO is built, so the dialect is already registered when the DAOs are
        // constructed.
        setupDialect();
        ConnectionInterceptor interceptor = new ProfilingConnectionInterceptor();
        // The main data source is passed in next to the named external ones, so a lookup can fall
        // back to it.
        MapExternalDataSourceProvider extProvider = new MapExternalDataSourceProvider(dataSource, externalDataSources);

        // Created early and configured through setters below, because the components built next
        // hold a reference to it.
        HyperonEngine e = new HyperonEngine(new PreparedParamCache());
        e.setThrowOnNormalizeInputValueException(throwOnNormalizeInputValueException);

        // The decoder chain gets the engine, and external SQL runs through the same provider and
        // interceptor as the other DAOs.
        ParameterJdbcDao parameterDao = new ParameterJdbcDao(dataSource, interceptor,
            new MpDecodingStrategy(new CascadeDecoder(e)),
            new pl.dormezo.hyperon.runtime.provider.external.ExtSqlExecutor(extProvider, interceptor));
        FunctionJdbcDao functionDao = new FunctionJdbcDao(dataSource, interceptor);
        VersionJdbcDao versionDao = new VersionJdbcDao(dataSource, interceptor);

        MpParameterProvider parameterProvider = new MpParameterProvider(parameterDao,
            new ExternalStorageDao(dataSource, interceptor), 3, extProvider, interceptor);
        e.setParamRepository(parameterProvider);

        // Plugins are registered when the engine is built, so addJavaPlugin() calls made after
        // create() reach only the next engine.
        JavaPluginRepository plugins = new JavaPluginRepository();
        for (Object plugin : javaPlugins) {
            plugins.register(plugin);
        }
        MpFunctionProvider mpFunctionProvider = new MpFunctionProvider(functionDao);
        // The function cache built here is the one the developer-mode provider and the function
        // watcher reach through getCache().
        FunctionProvider functionProvider = new FunctionProvider(new FunctionCache(),
            new MpPropFunctionProvider(), plugins, mpFunctionProvider);

        FunctionLoggerCreator loggerCreator = new FunctionLoggerCreator();
        InvokerRepository invokers = new InvokerRepository();
        invokers.register("prop", new PropFunctionInvoker());
        invokers.register(JavaPluginFunction.TYPE, new JavaPluginInvoker());
        CachedGroovyShell groovyShell = new CachedGroovyShell(loggerCreator);
        // Groovy functions see the engine itself under the HYPERON code.
        groovyShell.setVariable(FunctionCode.HYPERON.code(), e);
        invokers.register("groovy", new GroovyFunctionInvoker(groovyShell));
        RhinoFunctionInvoker rhino = new RhinoFunctionInvoker(loggerCreator);
        RhinoHyperon rhinoHyperon = new RhinoHyperon(e);
        // The same RhinoHyperon wrapper is bound under both the HYPERON code and "mpp", so the two
        // names reach one object.
        rhino.addGlobalObject(FunctionCode.HYPERON, rhinoHyperon);
        rhino.addGlobalObject("mpp", rhinoHyperon);
        rhino.addGlobalObject("life", RhinoSimulationLife.INSTANCE);
        rhino.addGlobalObject("math", new RhinoMath());
        rhino.addGlobalObject("str", new RhinoStr());
        rhino.addGlobalObject("date", new RhinoDate());
        rhino.addGlobalObject("type", new RhinoType());
        rhino.addGlobalObject("util", new RhinoUtil());
        rhino.addGlobalObject("domain", new RhinoDomain(e));
        invokers.register("rhino", rhino);
        PythonFunctionInvoker python = PythonFunctionInvoker.defaultInvoker(loggerCreator);
        python.addGlobalObject(FunctionCode.HYPERON, e);
        invokers.register("python", python);

        // Invokers are keyed by function type: "prop", the plugin type, "groovy", "rhino" and
        // "python".
        HyperonFunctionManager functionManager = new HyperonFunctionManager(invokers, functionProvider);
        List<FunctionInvocationInterceptor> interceptors = new ArrayList<>();
        // With validation off, the list stays empty and an empty list is still registered.
        if (validateFunctionArgumentsDataTypes) {
            interceptors.add(new FunctionArgumentDataTypeValidator());
        }
        functionManager.registerInterceptors(interceptors);
        e.setFunctionManager(functionManager);
        // The logger creator gets the engine only now, after the Groovy shell and the Rhino and
        // Python invokers were built with it.
        loggerCreator.setHyperonEngine(e);

        e.setScheduleProvider(new MpScheduleProvider(versionDao, parameterDao, functionDao));

        DomainCacheJdbcDao domainDao = new DomainCacheJdbcDao(dataSource, interceptor);
        // One resolver is shared by the domain cache provider and the manager, so both resolve
        // versions the same way.
        EffectiveVersionResolver versionResolver = new EffectiveVersionResolver(versionDao);
        MpDomainCacheManager domainCacheManager = new MpDomainCacheManager(
            new MpDomainCacheProvider(domainDao, versionResolver, new EngineAttributeValueProvider(e)),
            versionResolver, new MpDomainRefreshController(domainDao));
        e.setDomainCacheManager(domainCacheManager);

        // The watchers keep the caches in line with the database until destroy().
        if (developerMode && username != null) {
            // Developer mode needs both the flag and a user. For example, developerMode true with
            // username null takes the else branch and starts no DevModeWatcher.
            SessionJdbcDao sessionDao = new SessionJdbcDao(dataSource, interceptor);
            SessionDevModeProvider devMode = new SessionDevModeProvider(sessionDao, username, e.getParamCache(),
                functionProvider.getCache());
            // The same interceptor is set on the engine and on the parameter DAO, so both follow
            // the user's session versions.
            SessionVersionInterceptor sessionInterceptor = new SessionVersionInterceptor(devMode);
            e.setVersionInterceptor(sessionInterceptor);
            parameterDao.setDevModeInterceptor(sessionInterceptor);
            watchers.add(new ParamRuntimeWatcher(parameterProvider, e.getParamCache(), new ParamInitializerImpl(e), devMode, sessionDao));
            watchers.add(new DevModeWatcher(devMode));
        } else {
            watchers.add(new ParamRuntimeWatcher(parameterProvider, e.getParamCache(), new ParamInitializerImpl(e)));
        }
        watchers.add(new FunctionRuntimeWatcher(mpFunctionProvider, functionProvider.getCache()));
        DomainRuntimeWatcher domainWatcher = new DomainRuntimeWatcher(domainCacheManager);
        // The domain watcher is the only one given an explicit config here, built from the
        // WatcherConfig defaults.
        domainWatcher.setConfig(new DomainWatcherConfig(WatcherConfig.DEFAULT_START_DELAY_SECONDS,
            WatcherConfig.DEFAULT_PAUSE_SECONDS, WatcherConfig.DEFAULT_ERROR_PAUSE_SECONDS));
        watchers.add(domainWatcher);
        // Watchers start in list order: parameters, then the dev-mode watcher when present, then
        // functions, then domains.
        for (BaseWatcher watcher : watchers) {
            watcher.start();
        }

        log.info("created engine, developer mode: {}, external data sources: {}", developerMode, externalDataSources.keySet());
        // The field is assigned only after every watcher has started. If a step above throws,
        // nothing is cached and the next create() starts over.
        this.engine = e;
        return e;
    }

    /**
     * Where no dialect was set up yet, the dialect follows from the data source's JDBC URL.
     */
    private void setupDialect() {
        // DialectRegistry is reached through static calls, so a dialect registered earlier by any
        // code is kept and the data source is not opened.
        if (DialectRegistry.getDialect() != null) {
            return;
        }
        // The connection is opened only to read its metadata URL. Try-with-resources closes it
        // again, even when parsing fails.
        try (Connection conn = dataSource.getConnection()) {
            String url = conn.getMetaData().getURL();
            DialectRegistry.set(DialectParser.getDatabaseDialect(url));
            log.info("dialect set from jdbc url: {}", DialectRegistry.getDialect().getClass().getSimpleName());
        } catch (SQLException e) {
            // A failure to read the URL stops create() before any engine object exists.
            throw new HyperonRuntimeException("cannot read the jdbc url of the data source", e);
        }
    }

    /**
     * Stops the watchers and releases the engine's caches; a later create() builds a new engine.
     */
    public void destroy() {
        // Watchers stop in the order they were started.
        for (BaseWatcher watcher : watchers) {
            watcher.stop();
        }
        // With the list emptied, a second destroy() stops nothing, and the next create() begins
        // with no watchers.
        watchers.clear();
        if (engine != null) {
            // Caches are invalidated before the reference is dropped. Settings, plugins and
            // external data sources stay, so the next create() rebuilds with the same
            // configuration.
            engine.invalidateAll();
            engine = null;
        }
    }

    /**
     * The domain objects of the engine created by create().
     */
    public DomainCache getDomainCache() {
        if (engine == null) {
            throw new HyperonRuntimeException("HyperonEngineFactory: create() the engine first");
        }
        // Copying to a local binds the returned cache to this engine, so it keeps serving that
        // engine even after destroy() clears the field.
        HyperonEngine e = engine;
        // DomainCache has one method, so the engine's getDomain method reference implements it
        // directly.
        return e::getDomain;
    }

    /**
     * Registers the @JavaPlugin methods of the object as functions of the engine created next.
     */
    public void addJavaPlugin(Object plugin) {
        javaPlugins.add(plugin);
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setDeveloperMode(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setExternalDataSources(Map<String, DataSource> dataSources) {
        // Replaces the whole map. Passing null leaves it empty, because addExternalDataSources()
        // ignores null.
        externalDataSources.clear();
        addExternalDataSources(dataSources);
    }

    public void addExternalDataSources(Map<String, DataSource> dataSources) {
        // Null is ignored. Otherwise entries are copied into the field, so later changes to the
        // caller's map are not seen.
        if (dataSources != null) {
            externalDataSources.putAll(dataSources);
        }
    }

    /**
     * Read only by create(), where true adds the argument data-type validator as a function
     * interceptor.
     */
    public void setValidateFunctionArgumentsDataTypes(boolean validateFunctionArgumentsDataTypes) {
        this.validateFunctionArgumentsDataTypes = validateFunctionArgumentsDataTypes;
    }

    /**
     * Passed to the engine at the start of create(), before anything else is set on it.
     */
    public void setThrowOnNormalizeInputValueException(boolean throwOnNormalizeInputValueException) {
        this.throwOnNormalizeInputValueException = throwOnNormalizeInputValueException;
    }

}
