/*
 * Stores column metadata per table for one bundle. Names are upper-cased on both put and lookup,
 * so "policy" and "POLICY" reach the same entry.
 */
package pl.dormezo.hyperon.persistence.cache.metadata;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Column metadata of every table of one bundle definition, keyed by table name regardless of
 * case.
 */
@ToString
@EqualsAndHashCode
public class BundleTableMetadataDto {

    private final Map<String, ColumnMetadataDto> tableToColumns = new HashMap<>();

    public void put(String tableName, ColumnMetadataDto columns) {
        // A null name is refused here. On lookup, a null name upper-cases to null, which finds no
        // entry and gives an empty Optional.
        if (tableName == null) {
            throw new IllegalArgumentException("table name cannot be null");
        }
        // A second put for the same name, in any case, replaces the first and does not raise the
        // count.
        tableToColumns.put(StringUtils.upperCase(tableName), columns);
    }

    public Optional<ColumnMetadataDto> getColumnMetadata(String tableName) {
        return Optional.ofNullable(tableToColumns.get(StringUtils.upperCase(tableName)));
    }

    public int getTablesCount() {
        return tableToColumns.size();
    }
}
