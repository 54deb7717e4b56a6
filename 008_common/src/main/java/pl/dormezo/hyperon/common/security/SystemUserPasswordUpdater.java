/*
 * Implements Spring Security's UserDetailsPasswordService, which stores a re-encoded password for
 * an authenticated user. The password is written by user id and the user is then reloaded through
 * the qualified userDetailsService, so the returned details carry the new value.
 */
package pl.dormezo.hyperon.common.security;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsPasswordService;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.dao.UserManagementDao;

@Component("userDetailsPasswordService")
@Slf4j
@AllArgsConstructor
public class SystemUserPasswordUpdater implements UserDetailsPasswordService {

    @Qualifier("userDetailsService")
    private final UserDetailsService userDetailsService;

    private final UserManagementDao userManagementDao;

    @Override
    @Transactional
    public UserDetails updatePassword(UserDetails user, String newPassword) {
        // The cast requires an MppUserDetails; any other UserDetails type throws
        // ClassCastException.
        userManagementDao.updatePassword(newPassword, ((MppUserDetails) user).getUser().getId());
        log.debug("Updated password algorithm for user: {}", user.getUsername());
        return userDetailsService.loadUserByUsername(user.getUsername());
    }
}
