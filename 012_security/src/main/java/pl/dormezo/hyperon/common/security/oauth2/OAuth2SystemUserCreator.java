/*
 * Supplies the base external user creator with roles, names and email read from an OIDC principal.
 * Roles come from the principal's authorities, translated through a fixed table. The "name"
 * attribute is split at its first space into first and last name, and email is the "email"
 * attribute. isExternalRolesOrigin returns true, marking the roles as coming from the external
 * provider.
 */
package pl.dormezo.hyperon.common.security.oauth2;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.AbstractExternalSystemUserCreator;
import pl.dormezo.hyperon.common.security.SystemRoleManagementService;
import pl.dormezo.hyperon.common.security.SystemUserValidator;
import pl.dormezo.hyperon.common.security.UserManagementService;

@Component
@OAuth2PropertyCondition
public class OAuth2SystemUserCreator extends AbstractExternalSystemUserCreator<HyperonOidcUserDetails> {
    private static final Logger log = LoggerFactory.getLogger(OAuth2SystemUserCreator.class);

    private static final String FIRST_NAME_AND_SURNAME_ATTRIBUTE_NAME = "name";
    private static final String EMAIL_ATTRIBUTE_NAME = "email";

    public OAuth2SystemUserCreator(SystemUserValidator systemUserValidator, UserManagementService userManagementService, SystemRoleManagementService systemRoleManagementService) {
        super(systemUserValidator, userManagementService, systemRoleManagementService);
    }

    @Override
    protected String[] getRoles(HyperonOidcUserDetails userInfo) {
        // Unknown authorities map to null and are filtered out. distinct removes duplicates that
        // arise after upper-casing, so "admin" and "ADMIN" yield MPP_ADMIN once.
        return userInfo.getAuthorities().stream()
                .map(GrantedAuthority::getAuthority)
                .map(AuthorityMapper::map)
                .filter(Objects::nonNull)
                .distinct()
                .toArray(String[]::new);
    }

    @Override
    protected String getFirstName(HyperonOidcUserDetails userInfo) {
        // Only a space counts as a separator; tabs and other whitespace do not.
        final String firstAndLastName = getFirstAndLastName(userInfo);
        // a single-word name has no separator to split on
        if (StringUtils.isNotBlank(firstAndLastName) && firstAndLastName.indexOf(" ") < 0) {
            return firstAndLastName;
        }
        // Takes everything before the first space. For example, "First Middle Last" gives "First".
        // A blank or missing name gives null.
        return StringUtils.isNotBlank(firstAndLastName)
                ? firstAndLastName.substring(0, firstAndLastName.indexOf(" "))
                : null;
    }

    @Override
    protected String getLastName(HyperonOidcUserDetails userInfo) {
        final String firstAndLastName = getFirstAndLastName(userInfo);
        // Takes everything after the first space, so "First Middle Last" gives "Middle Last". For
        // a single word, indexOf returns -1, and -1 + 1 = 0, so "Solo" becomes both first and last
        // name.
        return StringUtils.isNotBlank(firstAndLastName)
                ? firstAndLastName.substring(firstAndLastName.indexOf(" ") + 1)
                : null;
    }

    @Override
    protected String getEmail(HyperonOidcUserDetails userInfo) {
        // Returns the email attribute as the provider sent it, or null when it is absent.
        return userInfo.getAttribute(EMAIL_ATTRIBUTE_NAME);
    }

    @Override
    protected boolean isExternalRolesOrigin() {
        // Returning true marks the roles from getRoles as coming from the external provider rather
        // than from local assignment.
        return true;
    }

    private String getFirstAndLastName(HyperonOidcUserDetails userInfo) {
        return userInfo.getAttribute(FIRST_NAME_AND_SURNAME_ATTRIBUTE_NAME);
    }

    /**
     * Maps external authorities to MPP roles, unknown ones map to no role.
     */
    private static class AuthorityMapper {
        /**
         * Keys are upper case and lookups upper-case the authority, so the match ignores case.
         */
        private static final Map<String, String> MPP_ROLES = Map.of(
                "ADMIN", "MPP_ADMIN",
                "USER", "MPP_USER",
                "INTEGRATION", "MPP_INTEGRATION",
                "USER_READONLY", "MPP_USER_READONLY",
                "SYSTEM_SCHEDULER", "MPP_SYSTEM_SCHEDULER"
        );

        /**
         * A null or unmapped authority logs a warning and returns null, which getRoles then drops.
         * For example, "user" becomes "USER" and maps to MPP_USER.
         */
        static String map(String authority) {
            return Optional.ofNullable(authority)
                    .map(String::toUpperCase)
                    .map(MPP_ROLES::get)
                    .orElseGet(() -> {
                        log.warn("Authority {} is not suitable role for MPP user", authority);
                        return null;
                    });
        }
    }
}
