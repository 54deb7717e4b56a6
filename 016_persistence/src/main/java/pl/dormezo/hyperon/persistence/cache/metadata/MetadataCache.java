package pl.dormezo.hyperon.persistence.cache.metadata;

import java.util.Optional;

import pl.dormezo.hyperon.persistence.cache.Invalidable;

/**
 * Column metadata grouped by profile code. The clear method inherited from Invalidable empties it.
 */
public interface MetadataCache extends Invalidable {
    /**
     * Put tables metadata to cache. Values are stored under specified profileCode. Profile code is
     * case-insensitive.
     *
     * @param profileCode       profile code for namespace
     * @param tableMetadataDto metadata for profile
     */
    void put(String profileCode, BundleTableMetadataDto tableMetadataDto);

    /**
     * Get table metadata from cache. Method is case-insensitive.
     *
     * @param profileCode profile code for namespace
     * @param tableName   table name
     * @return Present Optional of {@link ColumnMetadataDto} if values exists in cache. Empty Optional
     * otherwise.
     */
    Optional<ColumnMetadataDto> get(String profileCode, String tableName);
}
