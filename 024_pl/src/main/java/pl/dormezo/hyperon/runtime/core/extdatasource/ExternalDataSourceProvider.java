package pl.dormezo.hyperon.runtime.core.extdatasource;

import javax.sql.DataSource;

/**
 * The data sources that parameters with an external source read their matrix from, by code.
 */
public interface ExternalDataSourceProvider {

    /**
     * A blank code names the engine's own data source; an unknown code gives null.
     */
    DataSource getDataSource(String code);
}
