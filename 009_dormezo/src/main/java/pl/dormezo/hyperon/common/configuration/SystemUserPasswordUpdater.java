/*
 * Writes a user's new password to the database by user id, then reloads that user through the
 * UserDetailsService so the returned details reflect the stored row; Spring Security calls this
 * kind of service when it upgrades a stored password encoding.
 */
package pl.dormezo.hyperon.common.configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsPasswordService;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.MppUserDetails;
import pl.dormezo.hyperon.common.security.dao.UserManagementDao;

@Component("userDetailsPasswordService")
public class SystemUserPasswordUpdater implements UserDetailsPasswordService {
    private static final Logger log = LoggerFactory.getLogger(SystemUserPasswordUpdater.class);

    private final UserDetailsService userDetailsService;
    private final UserManagementDao userManagementDao;

    @Override
    @Transactional
    public UserDetails updatePassword(UserDetails user, String newPassword) {
        // The cast requires an MppUserDetails argument; any other UserDetails implementation fails
        // with ClassCastException before anything is written.
        userManagementDao.updatePassword(newPassword, ((MppUserDetails) user).getUser().getId());
        log.debug("Updated password algorithm for user: {}", user.getUsername());
        // Reloading by username, instead of returning the argument, gives back what the DAO
        // actually stored.
        return userDetailsService.loadUserByUsername(user.getUsername());
    }

    public SystemUserPasswordUpdater(UserDetailsService userDetailsService, UserManagementDao userManagementDao) {
        this.userDetailsService = userDetailsService;
        this.userManagementDao = userManagementDao;
    }
}
