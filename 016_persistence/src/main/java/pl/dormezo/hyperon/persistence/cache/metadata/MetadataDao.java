package pl.dormezo.hyperon.persistence.cache.metadata;

import java.util.Optional;

import pl.dormezo.hyperon.persistence.dao.TupleDef;

/**
 * Source of column metadata for the single table a TupleDef describes.
 */
public interface MetadataDao {
    /**
     * @param tupleDef tupleDef structure holding info about table name and bundlePath
     * @return optional of metadata object containing metadata for specific table
     */
    Optional<ColumnMetadataDto> getMetadata(TupleDef tupleDef);
}
