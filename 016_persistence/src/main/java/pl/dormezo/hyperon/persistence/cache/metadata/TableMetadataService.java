package pl.dormezo.hyperon.persistence.cache.metadata;

import java.util.Collection;

import pl.dormezo.hyperon.persistence.dao.TupleDef;

/**
 * Builds one metadata bundle covering several tables in a single call.
 */
public interface TableMetadataService {
    /**
     * @param tupleDefList list of {@link TupleDef} objects
     * @return Metadata object containing metadata for specific tables
     */
    BundleTableMetadataDto getMetadata(Collection<TupleDef> tupleDefList);
}
