/*
 * Holds one table's column type codes keyed by upper-cased column name, so put and getTypeId match
 * names regardless of case; MetadataDaoImpl fills it from the JDBC DATA_TYPE column.
 */
package pl.dormezo.hyperon.persistence.cache.metadata;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Object containing column name to dataType mapping for single table
 */
@ToString
@EqualsAndHashCode
public class ColumnMetadataDto {
    private final Map<String, Integer> columnNameToTypeIdMapping = new HashMap<>();

    public void put(String columnName, Integer typeId) {
        if (Objects.isNull(columnName)) {
            throw new IllegalArgumentException("column name cannot be null");
        }
        // A name repeated in any case replaces the earlier type id.
        this.columnNameToTypeIdMapping.put(StringUtils.upperCase(columnName), typeId);
    }

    public Optional<Integer> getTypeId(String columnName) {
        // A null name upper-cases to null, and put never stores a null key, so it yields an empty
        // Optional, as does an unknown name.
        return Optional.ofNullable(columnNameToTypeIdMapping.get(StringUtils.upperCase((columnName))));
    }

}
