package pl.dormezo.hyperon.persistence.cache;

public class GmoCacheManager {

    private final BundleCache bundleCache;

    private final DefinitionCache definitionCache;

    public GmoCacheManager(BundleCache bundleCache, DefinitionCache definitionCache) {
        this.bundleCache = bundleCache;
        this.definitionCache = definitionCache;
    }

    public BundleCache getBundleCache() {
        return bundleCache;
    }

    public DefinitionCache getDefinitionCache() {
        return definitionCache;
    }

    /**
     * Clears bundles and definitions together. The fetch-stats cache is not held here and is left
     * untouched.
     */
    public void invalidateAll() {
        bundleCache.clear();
        definitionCache.clear();
    }
}
