/*
 * Reads a table's column names and JDBC type codes from the database's DatabaseMetaData and packs
 * them into a ColumnMetadataDto. getMetadata borrows a connection through JdbcDaoSupport, hands
 * the read to getColumnMetadata, and gives the connection back in every case. The two
 * getColumnsMetadataResultSet overloads turn the TupleDef's table name into the schema and full
 * table name supplied by DaoConfig. A connection or SQL failure is logged and reported as an empty
 * Optional rather than thrown.
 */
package pl.dormezo.hyperon.persistence.cache.metadata;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;
import java.util.Optional;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

import pl.dormezo.hyperon.persistence.dao.DaoConfig;
import pl.dormezo.hyperon.persistence.dao.TupleDef;

public class MetadataDaoImpl extends JdbcDaoSupport implements MetadataDao {
    private static final Logger log = LoggerFactory.getLogger(MetadataDaoImpl.class);
    private static final String COLUMN_NAME = "COLUMN_NAME";
    private static final String DATA_TYPE = "DATA_TYPE";

    private final DaoConfig daoConfig;


    /**
     * The data source must be set here, before any getMetadata call, because getConnection and
     * releaseConnection draw on it.
     */
    public MetadataDaoImpl(DataSource dataSource, DaoConfig conf) {
        setDataSource(dataSource);
        this.daoConfig = conf;
    }

    @Override
    public Optional<ColumnMetadataDto> getMetadata(TupleDef tupleDef) {
        Connection connection = null;
        try {
            connection = getConnection();
            DatabaseMetaData metaData = connection.getMetaData();
            log.trace("got connection and database metadata");
            return getColumnMetadata(tupleDef, metaData);
        } catch (CannotGetJdbcConnectionException e) {
            log.error("could not get JDBC connection", e);
        } catch (SQLException e) {
            log.error("", e);
        } finally {
            // connection stays null when getConnection itself failed, so there is nothing to
            // release.
            if (Objects.nonNull(connection)) {
                releaseConnection(connection);
            }
        }
        return Optional.empty();
    }

    private Optional<ColumnMetadataDto> getColumnMetadata(TupleDef tupleDef, DatabaseMetaData metaData) throws SQLException {
        try (ResultSet columnsResultSet = getColumnsMetadataResultSet(tupleDef, metaData)) {
            ColumnMetadataDto metadataDto = new ColumnMetadataDto();
            // A table with no matching columns still gives a present, empty DTO; only the caught
            // exceptions lead to Optional.empty(). getInt returns 0 for a SQL NULL DATA_TYPE.
            while (columnsResultSet.next()) {
                String columnName = columnsResultSet.getString(COLUMN_NAME);
                int dataType = columnsResultSet.getInt(DATA_TYPE);
                log.trace("fetched column name:{}, dataType:{}", columnName, dataType);
                metadataDto.put(columnName, dataType);
            }
            return Optional.of(metadataDto);
        }
    }

    private ResultSet getColumnsMetadataResultSet(TupleDef tupleDef, DatabaseMetaData metaData) throws SQLException {
        final String schema = daoConfig.getSchema();
        final String fullTableName = daoConfig.getFullTableName(tupleDef.getTableName());
        log.debug("getting columns from table:{} using schema:{}", fullTableName, schema);
        return getColumnsMetadataResultSet(metaData, schema, fullTableName);
    }

    private ResultSet getColumnsMetadataResultSet(DatabaseMetaData metaData, String schema, String fullTableName) throws SQLException {
        // A null catalog and a null column pattern mean the catalog does not narrow the search and
        // every column is returned; the table name is a JDBC search pattern, so '_' and '%' in it
        // act as wildcards.
        return metaData.getColumns(null, schema, fullTableName, null);
    }
}
