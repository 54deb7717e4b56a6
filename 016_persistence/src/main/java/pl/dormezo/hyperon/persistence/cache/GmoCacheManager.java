/*
 * Groups the bundle, definition, fetch-stats and column-metadata caches behind one object. The
 * bundle and definition caches are always given. The stats and metadata caches are optional and
 * stay null with the shorter constructors, so their getters may return null. Each longer
 * constructor chains to the next shorter one and then sets its extra cache.
 */
package pl.dormezo.hyperon.persistence.cache;

import io.oblevik.persistence.cache.DatabaseFetchStatsCache;
import pl.dormezo.hyperon.persistence.cache.metadata.BundleTableMetadataDto;
import pl.dormezo.hyperon.persistence.cache.metadata.MetadataCache;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;

public class GmoCacheManager {

    private final BundleCache bundleCache;

    private final DefinitionCache definitionCache;

    /**
     * This is not final because it is assigned after the chained constructor call.
     */
    private DatabaseFetchStatsCache statsCache;

    private MetadataCache metadataCache;

    public GmoCacheManager(BundleCache bundleCache, DefinitionCache definitionCache) {
        this.bundleCache = bundleCache;
        this.definitionCache = definitionCache;
    }

    public GmoCacheManager(BundleCache bundleCache, DefinitionCache definitionCache, DatabaseFetchStatsCache statsCache) {
        this(bundleCache, definitionCache);
        this.statsCache = statsCache;
    }

    public GmoCacheManager(BundleCache bundleCache, DefinitionCache definitionCache, DatabaseFetchStatsCache statsCache,
                           MetadataCache metadataCache) {
        this(bundleCache, definitionCache, statsCache);
        this.metadataCache = metadataCache;
    }

    public void addDefinition(String profileCode, BundleDef def) {
        // A later definition for the same profile code replaces the earlier one.
        definitionCache.put(profileCode, def);
    }

    /**
     * Ignored when no metadata cache was given.
     */
    public void addMetadata(String profileCode, BundleTableMetadataDto tableMetadata) {
        if (metadataCache != null) {
            metadataCache.put(profileCode, tableMetadata);
        }
    }

    public DatabaseFetchStatsCache getStatsCache() {
        return statsCache;
    }

    public MetadataCache getMetadataCache() {
        return metadataCache;
    }

    public BundleCache getBundleCache() {
        return bundleCache;
    }

    public DefinitionCache getDefinitionCache() {
        return definitionCache;
    }

    /**
     * Clears bundles, definitions and column metadata together. The fetch-stats cache is left
     * untouched.
     */
    public void invalidateAll() {
        bundleCache.clear();
        definitionCache.clear();
        // The guard is needed because the metadata cache is null when built with the shorter
        // constructors.
        if (metadataCache != null) {
            metadataCache.clear();
        }
    }
}
