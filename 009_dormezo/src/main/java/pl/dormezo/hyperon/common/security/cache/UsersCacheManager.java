package pl.dormezo.hyperon.common.security.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.common.security.dao.UserJdbcDao;

/**
 * Keeps each user's rights and preferences by login, read from the database on first use. The
 * UserCacheWatcher drops the whole cache when a user row changes; services that change a single
 * user drop or reload that user's entry.
 */
@Service
public class UsersCacheManager {

    private static final Logger log = LoggerFactory.getLogger(UsersCacheManager.class);

    private final UserJdbcDao userJdbcDao;

    private final Map<String, UserCacheEntry> entries = new ConcurrentHashMap<>();

    public UsersCacheManager(UserJdbcDao userJdbcDao) {
        this.userJdbcDao = userJdbcDao;
    }

    /**
     * Returns null for a null login; a login without a user gives an entry with no rights.
     */
    public UserCacheEntry getUserCacheEntry(String login) {
        if (login == null) {
            return null;
        }
        return entries.computeIfAbsent(login, this::load);
    }

    private UserCacheEntry load(String login) {
        log.debug("loading user cache entry for {}", login);
        UserCacheEntry entry = userJdbcDao.getUserRights(login);
        if (entry.getId() == 0) {
            return entry;
        }
        userJdbcDao.getUserPreferences(entry);
        return entry;
    }

    /**
     * Re-reads the preferences of a cached user; a user not in the cache is read on next use.
     */
    public void reloadPreferences(String login) {
        UserCacheEntry entry = login == null ? null : entries.get(login);
        if (entry != null) {
            userJdbcDao.getUserPreferences(entry);
        }
    }

    /**
     * Adds a preference to a cached user; a user not in the cache is read on next use.
     */
    public void addPreference(String login, String key, String value) {
        UserCacheEntry entry = login == null ? null : entries.get(login);
        if (entry != null) {
            entry.addPreference(key, value);
        }
    }

    public void invalidate(String login) {
        if (login != null) {
            log.debug("invalidating user cache entry for {}", login);
            entries.remove(login);
        }
    }

    public void invalidate() {
        log.debug("invalidating user cache ({} entries)", entries.size());
        entries.clear();
    }
}
