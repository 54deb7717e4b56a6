/*
 * Contract for a cache that records, per bundle and revision, which entity types were fetched,
 * with lookup, per-bundle removal, counting and clearing.
 */
package io.oblevik.persistence.cache;

import java.util.Set;

import pl.dormezo.hyperon.persistence.cache.Invalidable;

public interface DatabaseFetchStatsCache extends Invalidable {

    public void add(long bundleId, int baseRevisionId, Set<String> entityTypes);

    public boolean containsEntityType(long bundleId, int revision, String entityType);

    public void removeBundle(long bundleId);

    public int size();

    public int entityTypesCount(long bundleId);

}
