/*
 * Builds Spring Security user details for a login. It gets the system user from the cache-aware
 * provider, which checks its cache first and falls back to the database. It then combines that
 * user with the login's entry from the users cache manager.
 */
package pl.dormezo.hyperon.rest.security;

import static pl.dormezo.hyperon.common.security.MppUserDetails.createMppUserDetails;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

@AllArgsConstructor
@Slf4j
public class CachingOblevikUserDetailsService implements UserDetailsService {

    private final UsersCacheManager userCache;
    private final SystemUserCacheAwareProvider systemUserCacheAwareProvider;

    @Transactional
    @Override
    public UserDetails loadUserByUsername(String login) throws UsernameNotFoundException {
        log.trace("enter loadUserByUsername(login={})", login);
        // The provider throws UsernameNotFoundException for a login that is neither cached nor in
        // the database, so the user cache entry is never looked up for unknown logins.
        SystemUser user = systemUserCacheAwareProvider.getSystemUser(login);
        return createMppUserDetails(user, userCache.getUserCacheEntry(login));
    }
}
