/*
 * Builds, once per factory, a map-backed metadata cache and a table metadata service that reads
 * columns through a DAO over the given data source and config. The two are created independently,
 * so any link between them is left to the caller. For example, the cache can be handed to
 * DynamicFactory's four-argument constructor.
 */
package pl.dormezo.hyperon.persistence.factory;

import javax.sql.DataSource;

import pl.dormezo.hyperon.persistence.cache.metadata.MetadataCache;
import pl.dormezo.hyperon.persistence.cache.metadata.MetadataCacheMapImpl;
import pl.dormezo.hyperon.persistence.cache.metadata.MetadataDaoImpl;
import pl.dormezo.hyperon.persistence.cache.metadata.TableMetadataService;
import pl.dormezo.hyperon.persistence.cache.metadata.TableMetadataServiceImpl;
import pl.dormezo.hyperon.persistence.dao.DaoConfig;

/**
 * Builds the column metadata components over one data source: the cache and the service that
 * reads table columns through JDBC metadata.
 */
public class MetadataFactory {

    private final MetadataCache metadataCache;
    private final TableMetadataService metadataService;

    public MetadataFactory(DataSource dataSource, DaoConfig conf) {
        // Each factory creates its own cache, so two factories over one data source share no
        // cached metadata.
        this.metadataCache = new MetadataCacheMapImpl();
        this.metadataService = new TableMetadataServiceImpl(new MetadataDaoImpl(dataSource, conf));
    }

    public MetadataCache getMetadataCache() {
        return metadataCache;
    }

    public TableMetadataService getMetadataService() {
        return metadataService;
    }
}
