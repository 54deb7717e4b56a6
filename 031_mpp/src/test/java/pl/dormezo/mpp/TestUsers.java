package pl.dormezo.mpp;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.dormezo.hyperon.common.security.MppUserDetails;
import pl.dormezo.hyperon.common.security.UserManagementService;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

/**
 * Logs a new user in as the programs do (its details as the principal), with the roles of the
 * installer's admin and the given profile as the one it works in.
 */
public final class TestUsers {

    private TestUsers() {
    }

    public static void login(JdbcTemplate jdbc, UserManagementService users, UsersCacheManager cache, String login, String profile) {
        jdbc.update("insert into systemuserjpa (id, login, firstname, lastname, password, status, createdate) values (nextval('mpp_sequence'), ?, ?, ?, ?, 'ACTIVE', now())", login, login, login, login);
        jdbc.update("insert into systemuserjpa_systemrolejpa (users_id, roles_id) select u.id, r.roles_id from systemuserjpa u,"
                + " systemuserjpa_systemrolejpa r inner join systemuserjpa a on r.users_id = a.id where u.login = ? and a.login = 'admin'", login);
        SystemUser user = users.modifyOrCreateSystemUserPreference(login, "DOMAIN_PROFILE", profile);
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(
                MppUserDetails.createMppUserDetails(user, cache.getUserCacheEntry(login)), "x"));
    }
}
