/*
 * Keeps, per profile code and user name, the set of chosen versions in a concurrent map that
 * callers fill with put and empty per entry or per profile. Keys compare both fields exactly,
 * nulls included, while invalidateForProfile matches the profile case-insensitively.
 */
package pl.dormezo.hyperon.runtime.cache;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.model.MpVersion;

/**
 * The region versions a user chose to work on, by profile and user.
 */
public class UserRegionVersionCache {

    /**
     * ConcurrentHashMap refuses null values, so put must be given a set, never null.
     */
    private final Map<CacheKey, Set<MpVersion>> cache = new ConcurrentHashMap<>();

    public Set<MpVersion> get(String profileCode, String user) {
        // Returns the stored set itself, or null when nothing is cached for that pair.
        return cache.get(new CacheKey(profileCode, user));
    }

    public void put(String profileCode, String user, Set<MpVersion> versions) {
        cache.put(new CacheKey(profileCode, user), versions);
    }

    public void invalidate(String profileCode, String user) {
        // Removes only the exact pair: "ABC" does not remove an entry stored under "abc".
        cache.remove(new CacheKey(profileCode, user));
    }

    /**
     * Drops the entries of every user of the profile (case-insensitive).
     */
    public void invalidateForProfile(String profileCode) {
        // For "abc" this removes both "abc/u1" and "ABC/u2"; a null code removes only keys with a
        // null profile.
        cache.keySet().removeIf(k -> StringUtils.equalsIgnoreCase(k.getProfileCode(), profileCode));
    }

    /**
     * A snapshot of the keys.
     */
    public Set<CacheKey> getAllKeys() {
        return new HashSet<>(cache.keySet());
    }

    public static final class CacheKey {

        private final String profileCode;

        private final String user;

        public CacheKey(String profileCode, String user) {
            this.profileCode = profileCode;
            this.user = user;
        }

        public String getProfileCode() {
            return profileCode;
        }

        public String getUser() {
            return user;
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
            return Objects.equals(profileCode, k.profileCode) && Objects.equals(user, k.user);
        }

        @Override
        public int hashCode() {
            return Objects.hash(profileCode, user);
        }

        @Override
        public String toString() {
            return profileCode + "/" + user;
        }
    }
}
