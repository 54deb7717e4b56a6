/*
 * Loads users for Spring Security. A login is resolved to a SystemUser through the cache-aware
 * provider. That user is then combined with the login's entry from the users cache manager into
 * the UserDetails that Spring authenticates against. Nothing is cached in this class; both caches
 * belong to the injected collaborators.
 */
package pl.dormezo.hyperon.rest.security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.MppUserDetails;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

public class CachingHyperonUserDetailsService implements UserDetailsService {
	private static final Logger log = LoggerFactory.getLogger(CachingHyperonUserDetailsService.class);

	private final UsersCacheManager userCache;
	private final SystemUserCacheAwareProvider systemUserCacheAwareProvider;


	@Override
	@Transactional
	public UserDetails loadUserByUsername(final String login) throws UsernameNotFoundException {
		log.trace("enter loadUserByUsername(login={})", login);

		// The user is looked up first. An unknown login makes the provider throw
		// UsernameNotFoundException, so the cache entry below is never read for that login.
		final SystemUser user = systemUserCacheAwareProvider.getSystemUser(login);
		return MppUserDetails.createMppUserDetails(user, userCache.getUserCacheEntry(login));
	}

	public CachingHyperonUserDetailsService(
			UsersCacheManager userCache,
			SystemUserCacheAwareProvider systemUserCacheAwareProvider
	) {
		this.userCache = userCache;
		this.systemUserCacheAwareProvider = systemUserCacheAwareProvider;
	}
}
