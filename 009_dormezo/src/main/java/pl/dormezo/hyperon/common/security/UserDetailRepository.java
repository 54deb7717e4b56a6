/*
 * Loads a user for Spring Security by login. The DAO finds the JPA entity, the mapper turns it
 * into a DTO, and that DTO is combined with the cache entry for the same login into an
 * MppUserDetails.
 */
package pl.dormezo.hyperon.common.security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.security.mapper.SystemUserMapper;

/**
 * Implementation of {@link UserDetailsService} for returning user details
 */
@Component("userDetailsService")
public class UserDetailRepository implements UserDetailsService {
    private static final Logger log = LoggerFactory.getLogger(UserDetailRepository.class);

    private final UserManagementDao usersManagementDao;
    private final UsersCacheManager userCache;
    private final SystemUserMapper userMapper;

    @Autowired
    public UserDetailRepository(UserManagementDao usersManagementDao, UsersCacheManager userCache, SystemUserMapper userMapper) {
        this.usersManagementDao = usersManagementDao;
        this.userCache = userCache;
        this.userMapper = userMapper;
    }

    /**
     * Create new {@link MppUserDetails} model based on user properties stored DB.
     *
     * @param login user login
     * @return spring user model
     */
    @Override
    @Transactional
    public MppUserDetails loadUserByUsername(String login) {
        log.trace("enter loadUserByUsername(login={})", login);
        final SystemUserJPA u = usersManagementDao.findByLogin(login);
        // The UserDetailsService contract needs an unknown login to raise
        // UsernameNotFoundException rather than return null, and Spring Security then treats the
        // attempt as a failed authentication.
        if (u == null) {
            throw new UsernameNotFoundException(login);
        }
        // Mapping runs inside the same transaction as the lookup, so the entity is still managed
        // while the DTO is built.
        final SystemUser user = userMapper.toDto(u);
        // The cache entry is looked up by the login as passed in, not by any value read from the
        // entity.
        return MppUserDetails.createMppUserDetails(user, userCache.getUserCacheEntry(login));
    }
}
