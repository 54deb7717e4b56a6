/*
 * Immutable cache key made of bundle id, revision and entity type; Lombok generates equals and
 * hashCode over all three, so equal tuples map to the same entry.
 */
package io.oblevik.persistence.cache;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class PersistenceTableStatsCacheKey implements Serializable {

    private static final long serialVersionUID = -2356070193042726860L;

    private final long bundleId;
    private final int revision;
    private final String entityType;

    PersistenceTableStatsCacheKey(long bundleId, int revision, String entityType) {
        this.bundleId = bundleId;
        this.revision = revision;
        this.entityType = entityType;
    }

}
