/*
 * Turns verified token claims into a Spring Security user. It reads four required string claims
 * and loads the stored user by login through UserManagementDao. First name, last name and email
 * must then match that record exactly. A missing claim, an unknown login or a mismatch throws
 * JwtTokenNotValidException. The bean is active only when hyperon.security.type is jwt.
 */
package pl.dormezo.hyperon.rest.configuration.security.jwt;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;

@Service
@ConditionalOnProperty(name = "hyperon.security.type", havingValue = "jwt")
class JwtUserDetailsService {

    private static final Logger log = LoggerFactory.getLogger(JwtUserDetailsService.class);

    private final UserManagementDao userManagementDao;

    UserDetails loadUser(Jws<Claims> claims) {
        // All four claims are read before the lookup, so a token lacking any of them fails without
        // a database query.
        String userLogin = JwtTokenUtils.getClaimOrThrow(JwtTokenUtils.PAYLOAD_USER_LOGIN, claims);
        String userFirstName = JwtTokenUtils.getClaimOrThrow(JwtTokenUtils.PAYLOAD_FIRST_NAME, claims);
        String userLastName = JwtTokenUtils.getClaimOrThrow(JwtTokenUtils.PAYLOAD_LAST_NAME, claims);
        String userEmail = JwtTokenUtils.getClaimOrThrow(JwtTokenUtils.PAYLOAD_EMAIL, claims);

        SystemUserJPA systemUserJPA = userManagementDao.findByLogin(userLogin);
        if (systemUserJPA == null) {
            throw new JwtTokenNotValidException(String.format("Cannot find user with login: '%s' from token", userLogin));
        }

        // The token's name and email must agree with current stored data, so a token issued before
        // a profile change stops working.
        if (isClaimsObjectNotValid(systemUserJPA, userFirstName, userLastName, userEmail)) {
            throw new JwtTokenNotValidException("Payload values from JWT token are not equal with loaded user");
        }

        // Name and email claims are stored as authority strings and the password is empty. All
        // four account flags are set false, so this user is never reported as expired, locked or
        // disabled.
        return User.withUsername(userLogin)
                .authorities(userFirstName, userLastName, userEmail)
                .password("")
                .accountExpired(false)
                .accountLocked(false)
                .credentialsExpired(false)
                .disabled(false)
                .build();
    }

    private boolean isClaimsObjectNotValid(SystemUserJPA systemUserJPA, String userFirstName,
                                           String userLastName, String userEmail) {
        // equals is called on the claim values, which getClaimOrThrow guarantees non-blank, so a
        // null stored field just counts as a mismatch. Comparison is case-sensitive: "Anna"
        // against "anna" fails.
        if (!userFirstName.equals(systemUserJPA.getFirstName())) {
            return true;
        } else if (!userLastName.equals(systemUserJPA.getLastName())) {
            return true;
        } else {
            return !userEmail.equals(systemUserJPA.getEmail());
        }
    }

    public JwtUserDetailsService(UserManagementDao userManagementDao) {
        this.userManagementDao = userManagementDao;
    }
}
