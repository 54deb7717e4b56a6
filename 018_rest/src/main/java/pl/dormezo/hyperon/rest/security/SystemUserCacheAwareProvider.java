/*
 * Resolves a login to a SystemUser. It reads a user cache first, falls back to the user DAO on a
 * miss, and then caches the mapped result. The bean is created only when the property
 * hyperon.security.user.cache is set to true.
 */
package pl.dormezo.hyperon.rest.security;

import java.util.Optional;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.security.mapper.SystemUserMapper;
import pl.dormezo.hyperon.rest.cache.user.SystemUserCache;

@Component
@ConditionalOnProperty(prefix = "hyperon.security.user", name = "cache", havingValue = "true")
public class SystemUserCacheAwareProvider {

	private final SystemUserCache systemUserCache;
	private final UserManagementDao usersManagementDao;
	private final SystemUserMapper userMapper;

	public SystemUser getSystemUser(@NonNull String login) {
		// orElseGet keeps the database lookup lazy: it runs only when the cache returns null for
		// this login.
		return Optional.ofNullable(systemUserCache.get(login)).orElseGet(() -> findAndCache(login));
	}

	private SystemUser findAndCache(String login) {
		SystemUserJPA systemUserJPA = usersManagementDao.findByLogin(login);
		// Unknown logins are rejected before the put, so this method never caches a null. Every
		// later attempt for such a login queries the DAO again.
		if (systemUserJPA == null) {
			throw new UsernameNotFoundException(login);
		}
		// Only the mapped DTO is cached, under the login exactly as given. A later request with a
		// differently written login misses the cache and stores a second entry.
		final SystemUser user = userMapper.toDto(systemUserJPA);
		systemUserCache.put(login, user);
		return user;
	}

	public SystemUserCacheAwareProvider(
			SystemUserCache systemUserCache,
			UserManagementDao usersManagementDao,
			SystemUserMapper userMapper
	) {
		this.systemUserCache = systemUserCache;
		this.usersManagementDao = usersManagementDao;
		this.userMapper = userMapper;
	}
}
