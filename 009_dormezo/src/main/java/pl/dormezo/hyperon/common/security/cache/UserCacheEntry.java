package pl.dormezo.hyperon.common.security.cache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * What the user cache keeps for one login: the user's id, the codes of the rights granted through
 * the user's roles and the user's preferences.
 */
public class UserCacheEntry {

    /**
     * Prefixes of the per-profile (domain) rights, e.g. PROD_R_LIFE and PROD_W_LIFE.
     */
    public static final String DOMAIN_READ_RIGHT_PREFIX = "PROD_R_";
    public static final String DOMAIN_WRITE_RIGHT_PREFIX = "PROD_W_";

    private int id;

    private final Set<String> rights = ConcurrentHashMap.newKeySet();

    private final Map<String, String> preferences = new ConcurrentHashMap<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A null code (a user without roles read through an outer join) is skipped.
     */
    public void addRight(String rightCode) {
        if (rightCode != null) {
            rights.add(rightCode);
        }
    }

    public boolean hasRight(String rightCode) {
        return rights.contains(rightCode);
    }

    public Set<String> getRights() {
        return Collections.unmodifiableSet(rights);
    }

    /**
     * Rights that grant reading of a profile's domain (PROD_R_ prefix, PROD_R_ALL included).
     */
    public Set<String> getDomainReadRights() {
        return rightsWithPrefix(DOMAIN_READ_RIGHT_PREFIX);
    }

    /**
     * Rights that grant writing of a profile's domain (PROD_W_ prefix, PROD_W_ALL included).
     */
    public Set<String> getDomainWriteRights() {
        return rightsWithPrefix(DOMAIN_WRITE_RIGHT_PREFIX);
    }

    private Set<String> rightsWithPrefix(String prefix) {
        return rights.stream().filter(r -> r.startsWith(prefix)).collect(Collectors.toCollection(HashSet::new));
    }

    /**
     * A null key or value is not stored.
     */
    public void addPreference(String key, String value) {
        if (key != null && value != null) {
            preferences.put(key, value);
        }
    }

    public String getPreference(String key) {
        return preferences.get(key);
    }

    public void clearPreferences() {
        preferences.clear();
    }

    public Map<String, String> getPreferences() {
        return Collections.unmodifiableMap(preferences);
    }

    @Override
    public String toString() {
        return "UserCacheEntry(id=" + id + ", rights=" + rights + ", preferences=" + preferences + ")";
    }
}
