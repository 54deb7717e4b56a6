/*
 * Builds system users from OIDC login details for the user-creation flow in the base class, which
 * calls these hooks for roles, first name, last name and email. Roles come from the user's granted
 * authorities, each translated through a fixed role table. Both name parts are cut from the single
 * "name" attribute, and the email is read straight from the "email" attribute.
 */
package pl.dormezo.hyperon.common.security.oauth2;

import java.util.Map;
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
        // distinct drops repeats after mapping, so two unknown authorities that both fall back to
        // MPP_USER yield that role only once.
        return userInfo.getAuthorities().stream()
                       .map(GrantedAuthority::getAuthority)
                       .map(AuthorityMapper::map)
                       .distinct()
                       .toArray(String[]::new);
    }

    @Override
    protected String getFirstName(HyperonOidcUserDetails userInfo) {
        String firstAndLastName = getFirstAndLastName(userInfo);

        // A blank or missing name gives null; for "Anna Maria Nowak" this returns "Anna", and a
        // name with no space is returned whole.
        return StringUtils.isNotBlank(firstAndLastName)
                ? StringUtils.substringBefore(firstAndLastName, " ")
                : null;
    }

    @Override
    protected String getLastName(HyperonOidcUserDetails userInfo) {
        String fistAndLastName = getFirstAndLastName(userInfo);

        // With no space, indexOf gives -1, so the substring starts at 0 and the whole name also
        // becomes the last name; "Anna Maria Nowak" gives "Maria Nowak".
        return StringUtils.isNotBlank(fistAndLastName)
                ? fistAndLastName.substring(fistAndLastName.indexOf(" ") + 1)
                : null;
    }

    @Override
    protected String getEmail(HyperonOidcUserDetails userInfo) {
        return userInfo.getAttribute(EMAIL_ATTRIBUTE_NAME);
    }

    @Override
    protected boolean isExternalRolesOrigin() {
        return true;
    }

    private String getFirstAndLastName(HyperonOidcUserDetails userInfo) {
        return userInfo.getAttribute(FIRST_NAME_AND_SURNAME_ATTRIBUTE_NAME);
    }

    private static class AuthorityMapper {
        /**
         * Keys are upper case because authorities are upper-cased before lookup.
         */
        private static final Map<String, String> MPP_ROLES = Map.of(
            "ADMIN", "MPP_ADMIN",
            "USER", "MPP_USER",
            "INTEGRATION", "MPP_INTEGRATION",
            "OPUS_EXPORT", "MPP_OPUS_EXPORT",
            "USER_READONLY", "MPP_USER_READONLY",
            "SYSTEM_SCHEDULER", "MPP_SYSTEM_SCHEDULER",
            "SUPERPACK_IMPORT", "HYPERON_SUPERPACK_IMPORT"
        );

        /**
         * "admin" becomes "ADMIN" and maps to MPP_ADMIN, while a null or unlisted authority logs a
         * warning and falls back to MPP_USER.
         */
        static String map(String authority) {
            return Optional.ofNullable(authority)
                           .map(String::toUpperCase)
                           .map(MPP_ROLES::get)
                           .orElseGet(() -> {
                               log.warn("Authority {} is not suitable role for MPP user", authority);
                               return "MPP_USER";
                           });
        }
    }
}
