/*
 * Keeps SystemUser objects keyed by login in a concurrent map, as a bean that exists only when
 * user-cache-enabled is "true". Entries stay until clear empties the whole map at once.
 */
package pl.dormezo.hyperon.rest.cache.user;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.dto.SystemUser;

@Component
@ConditionalOnProperty(name = "hyperon.runtime-rest.security.user-cache-enabled", havingValue = "true")
public class SystemUserCache {

	private final Map<String, SystemUser> cache = new ConcurrentHashMap<>();

	/**
	 * Returns null for a login that was never put or was removed by clear; ConcurrentHashMap
	 * rejects null keys and values.
	 */
	public SystemUser get(String login) {
		return this.cache.get(login);
	}

	public void put(String login, SystemUser systemUser) {
		this.cache.put(login, systemUser);
	}

	public void clear() {
		this.cache.clear();
	}
}
