package pl.dormezo.hyperon.rest.security;

import java.util.Optional;

import lombok.AllArgsConstructor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.security.mapper.SystemUserMapper;
import pl.dormezo.hyperon.rest.cache.user.SystemUserCache;

/**
 * This bean exists only when oblevik.security.user.cache=true. A bean that injects it as a required
 * dependency fails to start otherwise.
 */
@Component
@ConditionalOnProperty(prefix = "oblevik.security.user", name = "cache", havingValue = "true")
@AllArgsConstructor
public class SystemUserCacheAwareProvider {

    private final SystemUserCache systemUserCache;
    private final UserManagementDao usersManagementDao;
    private final SystemUserMapper userMapper;

    /**
     * Get system user object first from cache, then check in db
     * This Bean gets initialized only in case when flag :oblevik.security.user.cache: is set to 'true'
     *
     * @param login of system user
     * @return system user retrieved from cache or db
     */
    public SystemUser getSystemUser(@NonNull String login) {
        // A null from the cache counts as a miss and falls through to the database lookup.
        return Optional
                .ofNullable(systemUserCache.get(login))
                .orElseGet(() -> findAndCache(login));
    }


    private SystemUser findAndCache(String login) {
        SystemUserJPA systemUserJPA = usersManagementDao.findByLogin(login);
        // Unknown logins are never cached, so each attempt with one queries the database again.
        if (systemUserJPA == null) {
            throw new UsernameNotFoundException(login);
        }
        SystemUser user = userMapper.toDto(systemUserJPA);
        // The cache is filled on the first successful database lookup and keyed by the login as
        // passed in.
        systemUserCache.put(login, user);
        return user;
    }
}
