package pl.dormezo.hyperon.persistence.factory;

import javax.sql.DataSource;

import io.oblevik.persistence.cache.DatabaseFetchStatsCache;
import pl.dormezo.hyperon.persistence.cache.metadata.MetadataCache;
import pl.dormezo.hyperon.persistence.dao.DaoConfig;
import pl.dormezo.hyperon.persistence.dao.DynamicDao;

/**
 * Builds the dynamic SQL layer over the data tables: the DAO writing and reading bundles, with
 * the shared fetch stats cache and, when column metadata is cached, that cache.
 */
public class DynamicFactory {

    private final DynamicDao dynamicDao;
    private final MetadataCache metadataCache;

    public DynamicFactory(DaoConfig conf, DataSource dataSource, DatabaseFetchStatsCache statsCache) {
        this(conf, dataSource, statsCache, null);
    }

    public DynamicFactory(DaoConfig conf, DataSource dataSource, DatabaseFetchStatsCache statsCache, MetadataCache metadataCache) {
        this.dynamicDao = new DynamicDao(dataSource, conf, statsCache);
        this.metadataCache = metadataCache;
    }

    public DynamicDao getDynamicDao() {
        return dynamicDao;
    }

    /**
     * Null unless built with a metadata cache.
     */
    public MetadataCache getMetadataCache() {
        return metadataCache;
    }
}
