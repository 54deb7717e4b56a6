/*
 * Caches sets of effective system version ids in a concurrent map keyed by profile code and the
 * set of version ids to omit. put stores a result, get wraps a miss as an empty Optional, and
 * invalidate drops every entry of one profile. Profile codes are upper-cased in the key, so a put
 * under "abc" is found by get("ABC") with an equal omitted set.
 */
package pl.dormezo.hyperon.runtime.version.system;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemVersionCacheMapImpl implements SystemVersionCache {

    private static final Logger log = LoggerFactory.getLogger(SystemVersionCacheMapImpl.class);

    private final Map<EffectiveVersionCacheKey, SortedSet<Integer>> cache = new ConcurrentHashMap<>();

    @Override
    public void put(String profileCode, SortedSet<Integer> versionIdsToOmit, SortedSet<Integer> effectiveVersionIds) {
        if (log.isDebugEnabled()) {
            log.debug("adding to effective versions cache version ids:{}, in profile:{} and versionIds to omi:{}",
                    effectiveVersionIds, profileCode, versionIdsToOmit);
        }
        // ConcurrentHashMap rejects null values, so effectiveVersionIds must not be null; a second
        // put with an equal key replaces the earlier set.
        cache.put(new EffectiveVersionCacheKey(profileCode, versionIdsToOmit), effectiveVersionIds);
    }

    @Override
    public Optional<SortedSet<Integer>> get(String profileCode, SortedSet<Integer> versionIdsToOmit) {
        return Optional.ofNullable(getFromCache(profileCode, versionIdsToOmit));
    }

    private SortedSet<Integer> getFromCache(String profileCode, SortedSet<Integer> versionIdsToOmit) {
        if (log.isDebugEnabled()) {
            log.debug("searching in system version cache, profile code:{}, versionIds to omit:{}",
                    profileCode, versionIdsToOmit);
        }
        SortedSet<Integer> systemVersionIds = cache.get(new EffectiveVersionCacheKey(profileCode, versionIdsToOmit));
        log.debug("cache hit:{}", Objects.nonNull(systemVersionIds));
        if (log.isTraceEnabled()) {
            log.trace("returned system version ids from cache:{}", systemVersionIds);
        }
        return systemVersionIds;
    }

    @Override
    public void invalidate(String profileCode) {
        log.debug("invalidating system version cache entries for profile code:{} (case insensitive)", profileCode);
        // Stored codes are already upper-cased, and equalsIgnoreCase also matches a null argument
        // to entries stored with a null code.
        cache.entrySet().removeIf(entry -> StringUtils.equalsIgnoreCase(profileCode, entry.getKey().getProfileCode()));
    }

    @Data
    private class EffectiveVersionCacheKey {
        private final String profileCode;
        private final SortedSet<Integer> omittedVersionsId;

        private EffectiveVersionCacheKey(String profileCode, SortedSet<Integer> omittedVersionsId) {
            this.profileCode = StringUtils.upperCase(profileCode);
            this.omittedVersionsId = omittedVersionsId;
        }

    }
}
