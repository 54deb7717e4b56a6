/*
 * Builds one BundleTableMetadataDto for a set of tables by asking MetadataDao once per TupleDef
 * and filing each result under that TupleDef's table name.
 */
package pl.dormezo.hyperon.persistence.cache.metadata;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.persistence.dao.TupleDef;

public class TableMetadataServiceImpl implements TableMetadataService {
    private static final Logger log = LoggerFactory.getLogger(TableMetadataServiceImpl.class);
    private final MetadataDao metadataDao;

    @Override
    public BundleTableMetadataDto getMetadata(Collection<TupleDef> tupleDefList) {
        BundleTableMetadataDto tableMetadata = new BundleTableMetadataDto();

        for (TupleDef tupleDef : tupleDefList) {
            String tableName = tupleDef.getTableName();
            log.debug("getting metadata from table:{}", tableName);
            // A table whose lookup gives an empty Optional is left out, so the result may hold
            // fewer tables than were requested.
            metadataDao.getMetadata(tupleDef).ifPresent(metadata -> tableMetadata.put(tableName, metadata));
        }
        return tableMetadata;
    }

    public TableMetadataServiceImpl(MetadataDao metadataDao) {
        this.metadataDao = metadataDao;
    }
}
