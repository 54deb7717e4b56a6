package pl.dormezo.hyperon.runtime.core.extdatasource;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

/**
 * External data sources from a map by code, with the engine's own data source for a blank code.
 */
public class MapExternalDataSourceProvider implements ExternalDataSourceProvider {

    private final DataSource standardDataSource;

    private final Map<String, DataSource> dataSources = new LinkedHashMap<>();

    public MapExternalDataSourceProvider(DataSource standardDataSource, Map<String, DataSource> dataSources) {
        this.standardDataSource = standardDataSource;
        if (dataSources != null) {
            this.dataSources.putAll(dataSources);
        }
    }

    @Override
    public DataSource getDataSource(String code) {
        if (code == null || code.trim().isEmpty()) {
            return standardDataSource;
        }
        return dataSources.get(code);
    }
}
