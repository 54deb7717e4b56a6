/*
 * Turns an Active Directory login into the application's stored user and its security details.
 * mapUserFromContext lets the Spring LDAP mapper build standard details, checks their account
 * flags with the validator, then looks the user up by lowercased login. A stored user is rebuilt
 * from directory attributes and saved again only when the validator allows the update; an unknown
 * login is built the same way and saved as new. Roles come from memberOf group entries matched to
 * known role codes, and the result joins the user, its cache entry and the account flags.
 */
package pl.dormezo.hyperon.common.security.activedirectory;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.ldap.userdetails.LdapUserDetailsMapper;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.MppUserDetails;
import pl.dormezo.hyperon.common.security.SystemRoleManagementService;
import pl.dormezo.hyperon.common.security.UserDetailsAdditionalHolder;
import pl.dormezo.hyperon.common.security.UserManagementService;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.domain.UserStatus;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

public class ActiveDirectoryUserDetailsMapper extends LdapUserDetailsMapper {

    /**
     * Skips the first three characters of a memberOf value, so "CN=Admins,OU=Groups" yields
     * "Admins" (from index 3 up to the first comma).
     */
    private static final int INDEX_OF_ROLE_FIRST_CHAR = 3;
    private static final char COMMA_CHAR = ',';

    private static final String DEFAULT_EMAIL_REPRESENTATION = "@local.com";
    private static final String FIRST_NAME_ATTRIBUTE_FROM_AD = "givenName";
    private static final String LAST_NAME_ATTRIBUTE_FROM_AD = "sn";
    private static final String EMAIL_ATTRIBUTE_FROM_AD = "mail";
    private static final String ROLES_ATTRIBUTE_FROM_AD = "memberOf";

    private final UsersCacheManager userCache;
    private final UserManagementService userService;
    private final SystemRoleManagementService roleService;
    private final ActiveDirectoryUserDetailsValidator activeDirectoryUserDetailsValidator;

    public ActiveDirectoryUserDetailsMapper(UserManagementService userService,
                                            SystemRoleManagementService roleService,
                                            UsersCacheManager userCache,
                                            ActiveDirectoryUserDetailsValidator activeDirectoryUserDetailsValidator) {
        this.userCache = userCache;
        this.userService = userService;
        this.roleService = roleService;
        this.activeDirectoryUserDetailsValidator = activeDirectoryUserDetailsValidator;
    }


    @Override
    @Transactional
    public MppUserDetails mapUserFromContext(DirContextOperations ctx,
                                             String username,
                                             Collection<? extends GrantedAuthority> authorities) {
        UserDetails details = super.mapUserFromContext(ctx, username, authorities);

        UserDetailsAdditionalHolder userDetailsAdditionalHolder = createUserDetailsAdditionalHolder(details);
        // Account flags are validated before any user lookup or save takes place.
        activeDirectoryUserDetailsValidator.validateUserDetailsHolder(userDetailsAdditionalHolder);

        // Lowercasing keeps the database lookup, the login stored on a new user and the cache key
        // on the same value.
        String login = details.getUsername().toLowerCase();

        SystemUser user = getUser(ctx, login);

        return MppUserDetails.createMppUserDetailsWithAdditionalDetails(user, userCache.getUserCacheEntry(login),
                userDetailsAdditionalHolder);
    }

    private UserDetailsAdditionalHolder createUserDetailsAdditionalHolder(UserDetails details) {
        return new UserDetailsAdditionalHolder(
                details.isAccountNonExpired(),
                details.isAccountNonLocked(),
                details.isCredentialsNonExpired(),
                details.isEnabled());
    }

    /**
     * An existing user goes through the update path; only when the lookup finds nothing is a new
     * user created.
     */
    private SystemUser getUser(DirContextOperations ctx, String login) {
        Optional<SystemUser> user = userService.getUserByLoginWithIgnoreCase(login);
        return user
                .map(systemUser -> updateExistingSystemUser(ctx, systemUser, login))
                .orElseGet(() -> createNewSystemUser(ctx, login));
    }

    private SystemUser createNewSystemUser(DirContextOperations ctx, String login) {
        SystemUser tempUser = createUser(ctx, login);
        addUserToDB(tempUser);
        return tempUser;
    }

    /**
     * The stored user keeps its id and create date so the save targets the same record; if the
     * validator refuses the update, the stored user is returned and the directory data is
     * discarded.
     */
    private SystemUser updateExistingSystemUser(DirContextOperations ctx, SystemUser user, String login) {
        SystemUser tempUser = createUser(ctx, login);
        if (activeDirectoryUserDetailsValidator.isValidToUpdate(user, tempUser)) {
            tempUser.setId(user.getId());
            tempUser.setCreateDate(user.getCreateDate());
            addUserToDB(tempUser);
            user = tempUser;
        }
        return user;
    }

    /**
     * When validateUser returns false nothing is saved, yet callers still return the unsaved
     * object, so the returned user may not match the database.
     */
    private void addUserToDB(SystemUser systemUser) {
        if (activeDirectoryUserDetailsValidator.validateUser(systemUser))
            userService.add(systemUser, false);
    }

    private SystemUser createUser(DirContextOperations ctx, String login) {
        SystemUser user = createUserDto(ctx, login);
        return getUserWithAssignedRoles(user, ctx);
    }

    private SystemUser createUserDto(DirContextOperations contextOperations, String login) {
        SystemUser user = new SystemUser();
        user.setLogin(login);
        user.setFirstName(contextOperations.getStringAttribute(FIRST_NAME_ATTRIBUTE_FROM_AD));
        user.setLastName(contextOperations.getStringAttribute(LAST_NAME_ATTRIBUTE_FROM_AD));
        user.setEmail(getEmail(contextOperations, login));
        // Every user built from the directory gets status EXTERNAL, whether new or updated.
        user.setStatus(UserStatus.EXTERNAL);
        return user;
    }

    private String getEmail(DirContextOperations contextOperations, String login) {
        String emailFromCtx = contextOperations.getStringAttribute(EMAIL_ATTRIBUTE_FROM_AD);
        return StringUtils.isBlank(emailFromCtx) ? generateDefaultEmail(login) : emailFromCtx;
    }

    private String generateDefaultEmail(String login) {
        return login + DEFAULT_EMAIL_REPRESENTATION;
    }

    private SystemUser getUserWithAssignedRoles(SystemUser user, DirContextOperations ctx) {
        // memberOf is multi-valued, so all group entries are read at once.
        String[] rolesAttributes = ctx.getStringAttributes(ROLES_ATTRIBUTE_FROM_AD);
        // Roles are added only when the validator accepts the whole array; otherwise the user is
        // returned with no roles.
        if (activeDirectoryUserDetailsValidator.validateUserRoles(rolesAttributes)) {
            for (String roleAttribute : rolesAttributes) {
                addRoleToUser(user, roleAttribute);
            }
        }
        return user;
    }

    private void addRoleToUser(SystemUser user, String roleAttribute) {
        String role = getRoleNameFromADAttribute(roleAttribute);
        SystemRole systemRole = roleService.getRoleByCode(role);
        // Groups whose extracted name matches no role code are skipped, so unrelated directory
        // groups add nothing.
        if (Objects.nonNull(systemRole)) {
            user.addRole(systemRole);
        }
    }

    /**
     * Takes the text between index 3 and the first comma; a value with no comma makes indexOf
     * return -1 and substring throws StringIndexOutOfBoundsException.
     */
    private String getRoleNameFromADAttribute(String role) {
        return role.substring(INDEX_OF_ROLE_FIRST_CHAR, role.indexOf(COMMA_CHAR));
    }

}
