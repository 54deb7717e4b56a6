package pl.dormezo.hyperon.runtime.cache;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The profile code of a region, or of a region version, as found when it was first needed (e.g.
 * to set an effective version by region alone). A key without version stands for the region.
 */
public class ProfileCache {

    private final Map<CacheKey, String> cache = new ConcurrentHashMap<>();

    public String get(String regionCode, String version) {
        return cache.get(new CacheKey(regionCode, version));
    }

    public void put(String regionCode, String version, String profileCode) {
        cache.put(new CacheKey(regionCode, version), profileCode);
    }

    public void invalidate(String regionCode, String version) {
        cache.remove(new CacheKey(regionCode, version));
    }

    /**
     * A snapshot of the keys.
     */
    public Set<CacheKey> getAllKeys() {
        return new HashSet<>(cache.keySet());
    }

    public static final class CacheKey {

        private final String regionCode;

        private final String version;

        public CacheKey(String regionCode, String version) {
            this.regionCode = regionCode;
            this.version = version;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public String getVersion() {
            return version;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CacheKey)) {
                return false;
            }
            CacheKey k = (CacheKey) o;
            return Objects.equals(regionCode, k.regionCode) && Objects.equals(version, k.version);
        }

        @Override
        public int hashCode() {
            return Objects.hash(regionCode, version);
        }

        @Override
        public String toString() {
            return regionCode + (version != null ? "/" + version : "");
        }
    }
}
