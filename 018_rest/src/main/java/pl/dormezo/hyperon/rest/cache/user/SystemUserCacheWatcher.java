/*
 * Ties the system-user cache to the shared user-cache watcher. Whenever the base class calls
 * invalidate, every cached SystemUser is dropped. The bean exists under the same
 * user-cache-enabled property as the cache it clears.
 */
package pl.dormezo.hyperon.rest.cache.user;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.cache.UserCacheWatcher;
import pl.dormezo.hyperon.common.security.dao.UserJdbcDao;

@Slf4j
@Component
@ConditionalOnProperty(name = "hyperon.runtime-rest.security.user-cache-enabled", havingValue = "true")
public class SystemUserCacheWatcher extends UserCacheWatcher {

	private final SystemUserCache systemUserCache;

	@Autowired
	public SystemUserCacheWatcher(UserJdbcDao cacheDao, SystemUserCache systemUserCache) {
		// Passes null as the second base-class argument; the clearing work is done by the
		// invalidate override below.
		super(cacheDao, null);
		this.systemUserCache = systemUserCache;
	}

	@Override
	protected void invalidate() {
		log.trace("Invalidating cache...");
		// Clears every login at once, so each following get misses until put is called again.
		this.systemUserCache.clear();
	}
}
