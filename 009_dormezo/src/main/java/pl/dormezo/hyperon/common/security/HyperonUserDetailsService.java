/*
 * Loads a user for Spring Security by login. It maps the DAO's entity to a SystemUser DTO and
 * combines it with that login's UsersCacheManager entry into MppUserDetails. An unknown login
 * raises UsernameNotFoundException, as the UserDetailsService contract expects.
 */
package pl.dormezo.hyperon.common.security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.security.mapper.SystemUserMapper;

public class HyperonUserDetailsService implements UserDetailsService {

    private static final Logger log = LoggerFactory.getLogger(HyperonUserDetailsService.class);

    private final UserManagementDao usersManagementDao;
    private final UsersCacheManager userCache;
    private final SystemUserMapper userMapper;

    @Override
    @Transactional
    public MppUserDetails loadUserByUsername(String login) {
        log.trace("enter loadUserByUsername(login={})", login);
        SystemUserJPA u = usersManagementDao.findByLogin(login);
        if (u == null) {
            throw new UsernameNotFoundException(login);
        }
        SystemUser user = userMapper.toDto(u);
        // The cache entry is fetched by the requested login, not by the user in the current
        // security context.
        return MppUserDetails.createMppUserDetails(user, userCache.getUserCacheEntry(login));
    }

    public HyperonUserDetailsService(UserManagementDao usersManagementDao, UsersCacheManager userCache, SystemUserMapper userMapper) {
        this.usersManagementDao = usersManagementDao;
        this.userCache = userCache;
        this.userMapper = userMapper;
    }
}
