/*
 * Creates and holds pooled JDBC data sources for external databases whose codes are listed,
 * comma-separated, in mpp.external.datasources. configure must run first: it stores the default
 * data source and builds one source per code. For each code it reads datasource.<code>.url,
 * .username and .password through PropertyProvider, and chooses the driver and validation query
 * from the dialect parsed out of the URL. The c3p0 pool is wrapped in DataSourceProxy and
 * registered under the code. getDataSource returns the default source for a blank code. close
 * shuts down the pools behind the registered proxies.
 */
package pl.dormezo.hyperon.common.external;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.util.EngineUtil;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.utils.PropertyProvider;
import pl.dormezo.hyperon.runtime.profiler.jdbc.proxy.DataSourceProxy;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.HyperonDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.DialectParser;

@Component
public class CoreExternalDataSourceProvider {

    private final static Logger log = LoggerFactory.getLogger(CoreExternalDataSourceProvider.class);

    /**
     * Insertion-ordered, so getDataSourceCodes and close follow the order in which codes were
     * configured.
     */
    private final Map<String, DataSource> dataSourceMap = new LinkedHashMap<>();

    /**
     * Maps each proxy handed out back to its pool, so close can reach the pool. Object identity is
     * used, so lookups match the exact proxy instance regardless of how DataSourceProxy implements
     * equals.
     */
    private final Map<DataSource, ComboPooledDataSource> pooledSources = new IdentityHashMap<>();

    private final String externalDatasources;

    private final PropertyProvider propertyProvider;

    /**
     * Stays null until configure is called.
     */
    private DataSource standardDataSource;

    public CoreExternalDataSourceProvider(
            @Value("${mpp.external.datasources:null}")
            String externalDatasources,
            PropertyProvider propertyProvider) {
        this.externalDatasources = externalDatasources;
        this.propertyProvider = propertyProvider;
    }

    public void configure(DataSource dataSource) {

        standardDataSource = dataSource;

        if (StringUtils.isNotBlank(externalDatasources)) {

            String[] codes = getDataSourceCodes(externalDatasources);
            if (log.isInfoEnabled()) {
                log.info("creating external datasources: {}", Arrays.toString(codes));
            }

            for (String code : codes) {
                createDataSource(code);
            }
        }
    }

    /**
     * Returns null for a code that was never listed, or whose creation was skipped or failed.
     */
    public DataSource getDataSource(String datasourceCode) {
        if (StringUtils.isBlank(datasourceCode)) {
            return standardDataSource;
        }
        return dataSourceMap.get(datasourceCode);
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers affect lookups and
     * close.
     */
    public Map<String, DataSource> getDataSourceMap() {
        return dataSourceMap;
    }

    private String[] getDataSourceCodes(String text) {
        // Tokens are trimmed so that spaces after commas, as in "a, b", do not become part of a
        // code.
        String[] tokens = EngineUtil.split(text, ',');
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = tokens[i].trim();
        }
        return tokens;
    }

    private void createDataSource(String dataSourceCode) {
        log.info("creating datasource: {}", dataSourceCode);

        String url = getProp("datasource.%s.url", dataSourceCode);
        String user = getProp("datasource.%s.username", dataSourceCode);
        String pass = getProp("datasource.%s.password", dataSourceCode);

        // Only url and username are required; a blank password is passed through as is.
        if (StringUtils.isBlank(url) || StringUtils.isBlank(user)) {
            log.warn("datasource {} - incomplete configuration, skipping...", dataSourceCode);
        } else {
            createDataSource(dataSourceCode, url, user, pass);
        }
    }

    private void createDataSource(String dataSourceCode, String url, String user, String pass) {
        try {
            log.info("creating datasource with url:{}, user;{}", url, user);
            DataSource dataSource = createDataSource(url, user, pass);
            register(dataSourceCode, dataSource);
        } catch (PropertyVetoException | RuntimeException e) {
            log.error("failed to create datasource: " + dataSourceCode, e);
        }
    }

    private DataSource createDataSource(String url, String user, String pass) throws PropertyVetoException {
        ComboPooledDataSource ds = new ComboPooledDataSource();

        HyperonDialect hyperonDialect = getExternalSourceDialect(url);

        ds.setDriverClass(hyperonDialect.jdbcDriverClassName());
        ds.setJdbcUrl(url);
        ds.setUser(user);
        ds.setPassword(pass);

        // One connection is opened up front and the pool grows to at most eight.
        ds.setInitialPoolSize(1);
        ds.setMinPoolSize(1);
        ds.setMaxPoolSize(8);

        ds.setPreferredTestQuery(hyperonDialect.validationQuery());
        // c3p0 units: idle connections are tested every 20 s, retired after 600 s, checkout waits
        // up to 120000 ms (2 min), and a connection held for 7200 s (2 h) is reclaimed.
        ds.setIdleConnectionTestPeriod(20);
        ds.setMaxConnectionAge(600);
        ds.setCheckoutTimeout(120000);
        ds.setUnreturnedConnectionTimeout(7200);

        // Callers only ever see the proxy; the pool is recorded against it so close can find it
        // later.
        DataSource proxy = new DataSourceProxy(ds);
        pooledSources.put(proxy, ds);
        return proxy;
    }

    private HyperonDialect getExternalSourceDialect(String url) {
        String databaseDialect = DialectParser.getDatabaseDialect(url);
        log.debug("resolved dialect:{} from url:{}", databaseDialect, url);

        return DialectRegistry
                .getDialectFor(databaseDialect);
    }

    public void close() {
        for (Map.Entry<String, DataSource> e : dataSourceMap.entrySet()) {
            String code = e.getKey();
            DataSource dataSource = e.getValue();

            log.info("closing external datasource: {}", code);
            close(dataSource);
        }
    }

    private void close(DataSource dataSource) {
        // Accepts either a bare pool or a proxy created here; any other DataSource has no map
        // entry and is left open.
        ComboPooledDataSource pool = dataSource instanceof ComboPooledDataSource
                ? (ComboPooledDataSource) dataSource
                : pooledSources.get(dataSource);
        if (pool != null) {
            try {
                pool.close();
            } catch (RuntimeException e) {
                log.error("failed to close external datasource", e);
            }
        }
    }

    public Collection<String> getDataSourceCodes() {
        // Returns a copy, so callers cannot alter the registry through the returned collection.
        return new ArrayList<>(dataSourceMap.keySet());
    }

    private void register(String code, DataSource dataSource) {
        log.info("registering datasource: {} -> {}", code, dataSource);
        dataSourceMap.put(code, dataSource);
    }

    private String getProp(String pattern, String dataSourceCode) {
        String propName = String.format(pattern, dataSourceCode);
        return propertyProvider.getProperty(propName);
    }

    public boolean hasExternalDataSourceWith(String externalSourceCode) {
        return dataSourceMap.containsKey(externalSourceCode);
    }
}
