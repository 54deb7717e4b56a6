/*
 * Keeps each profile's BundleTableMetadataDto in a HashMap under the upper-cased profile code. get
 * first finds the profile entry and then asks it for one table's columns, and clear drops every
 * profile. Putting the same profile again, in any case, replaces its earlier entry.
 */
package pl.dormezo.hyperon.persistence.cache.metadata;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataCacheMapImpl implements MetadataCache {
    private static final Logger log = LoggerFactory.getLogger(MetadataCacheMapImpl.class);

    private Map<String, BundleTableMetadataDto> profileCodeToMetadataMapping;

    public MetadataCacheMapImpl() {
       profileCodeToMetadataMapping = new HashMap<>();
    }

    @Override
    public void put(String profileCode, BundleTableMetadataDto tableMetadataDto) {
        String upperCasedProfile = StringUtils.upperCase(profileCode);
        log.trace("putting columns metadata for {} tables in profile:{}", tableMetadataDto.getTablesCount(), upperCasedProfile);
        profileCodeToMetadataMapping.put(upperCasedProfile, tableMetadataDto);
    }

    @Override
    public Optional<ColumnMetadataDto> get(String profileCode, String tableName) {
        String upperCasedProfile = StringUtils.upperCase(profileCode);
        log.debug("getting metadata for profile:{} and table:{}", upperCasedProfile, tableName);
        // A missing profile and a table absent from the profile's entry both give an empty
        // Optional; the table name is passed on unchanged, so its case handling is left to
        // BundleTableMetadataDto.
        Optional<ColumnMetadataDto> columnMetadataDto = Optional.ofNullable(profileCodeToMetadataMapping.get(upperCasedProfile))
                .flatMap(cacheEntry -> cacheEntry.getColumnMetadata(tableName));

        log.debug("found metadata:{}", columnMetadataDto.isPresent());
        // The full DTO is logged only when trace is on and a result exists.
        if (log.isTraceEnabled() && columnMetadataDto.isPresent()) {
            log.trace("found metadata for table {}:{}", tableName, columnMetadataDto.get());
        }

        return columnMetadataDto;
    }

    @Override
    public void clear() {
        profileCodeToMetadataMapping.clear();
    }
}
