/*
 * Turns an Active Directory login into an application user. The parent LDAP mapper builds the
 * basic details, and the validator checks their account flags. The lowercased login is then looked
 * up in the user store. An unknown user is built from the directory attributes and resolved roles,
 * then added. An existing user must be ACTIVE; it is rebuilt from the directory and, only when the
 * validator reports a change, saved and its cache entry dropped. The result combines the user, its
 * cache entry and the account flags.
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

import lombok.extern.slf4j.Slf4j;
import pl.dormezo.hyperon.common.security.MppUserDetails;
import pl.dormezo.hyperon.common.security.SystemRoleManagementService;
import pl.dormezo.hyperon.common.security.UserDetailsAdditionalHolder;
import pl.dormezo.hyperon.common.security.UserManagementService;
import pl.dormezo.hyperon.common.security.activedirectory.exception.InactiveUserException;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.domain.PasswordStatus;
import pl.dormezo.hyperon.common.security.domain.UserStatus;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.utils.Messages;

/**
 * Based on active directory context creates data in db and retrieve user details with roles
 */
@Slf4j
public class ActiveDirectoryUserDetailsMapper extends LdapUserDetailsMapper {

    /**
     * Role attributes are expected to begin with a three-character prefix such as "CN=", so the
     * role code starts at this offset.
     */
    private static final int INDEX_OF_ROLE_FIRST_CHAR = 3;
    private static final char COMMA_CHAR = ',';
    private static final String DEFAULT_EMAIL_REPRESENTATION = "@local.com";
    private static final String FIRST_NAME_ATTRIBUTE_FROM_AD = "givenName";
    private static final String LAST_NAME_ATTRIBUTE_FROM_AD = "sn";
    private static final String EMAIL_ATTRIBUTE_FROM_AD = "mail";

    private final UsersCacheManager userCache;
    private final UserManagementService userService;
    private final SystemRoleManagementService roleService;
    private final ActiveDirectoryUserDetailsValidator activeDirectoryUserDetailsValidator;
    private final ActiveDirectoryRolesResolver rolesResolver;

    public ActiveDirectoryUserDetailsMapper(UserManagementService userService, SystemRoleManagementService roleService,
            UsersCacheManager userCache, ActiveDirectoryUserDetailsValidator activeDirectoryUserDetailsValidator,
            ActiveDirectoryRolesResolver rolesResolver) {
        // Only the roles resolver is rejected when null; the other collaborators are stored as
        // given.
        if (rolesResolver == null) {
            throw new IllegalArgumentException("rolesResolver must not be null");
        }
        this.userCache = userCache;
        this.userService = userService;
        this.roleService = roleService;
        this.activeDirectoryUserDetailsValidator = activeDirectoryUserDetailsValidator;
        this.rolesResolver = rolesResolver;
    }

    /**
     * Transactional, so the user lookup and any add or update run in one transaction.
     */
    @Override
    @Transactional
    public MppUserDetails mapUserFromContext(DirContextOperations ctx, String username, Collection<? extends GrantedAuthority> authorities) {
        // The parent mapper supplies the username and the four account flags that are copied into
        // the holder below.
        UserDetails d = super.mapUserFromContext(ctx, username, authorities);
        UserDetailsAdditionalHolder userDetailsAdditionalHolder = createUserDetailsAdditionalHolder(d);

        // The account flags are validated before any user lookup or write takes place.
        activeDirectoryUserDetailsValidator.validateUserDetailsHolder(userDetailsAdditionalHolder);
        // The login is lowercased so the lookup, the stored login and the cache key share one
        // form; for example, JDoe becomes jdoe.
        final String login = d.getUsername().toLowerCase();

        final SystemUser user = getUser(ctx, login);

        // The cache entry is read after getUser has run, so any invalidation done there has
        // already happened.
        return MppUserDetails.createMppUserDetailsWithAdditionalDetails(user, userCache.getUserCacheEntry(login), userDetailsAdditionalHolder);
    }

    private UserDetailsAdditionalHolder createUserDetailsAdditionalHolder(UserDetails d) {
        return new UserDetailsAdditionalHolder(
                d.isAccountNonExpired(),
                d.isAccountNonLocked(),
                d.isCredentialsNonExpired(),
                d.isEnabled());
    }


    private SystemUser getUser(DirContextOperations ctx, String login) {

        // A login found in the store takes the update path; otherwise a new user is created from
        // the directory.
        final Optional<SystemUser> user = userService.getUserByLoginWithIgnoreCase(login);

        return user.map(systemUser -> updateExistingSystemUser(ctx, systemUser, login))
                .orElseGet(() -> createNewSystemUser(ctx, login));
    }

    private SystemUser createNewSystemUser(DirContextOperations ctx, String login) {
        final SystemUser tempUser = createUser(ctx, login);
        addUserToDB(tempUser);
        return tempUser;
    }

    private SystemUser updateExistingSystemUser(DirContextOperations ctx, SystemUser user, String login) {
        // A user whose stored status is not ACTIVE is refused even when the directory
        // authenticates them, and the message carries that status.
        if (user.getStatus() != UserStatus.ACTIVE) {
            throw new InactiveUserException(Messages.message("authentication.accessDenied.account.not.active", user.getStatus()));
        }

        // A fresh user is built from the current directory attributes and roles, to be compared
        // with the stored one.
        final SystemUser tempUser = createUser(ctx, login);

        // Nothing is written unless the validator reports a difference; the id, create date and
        // status are carried over from the stored user so the update keeps its identity.
        if (activeDirectoryUserDetailsValidator.isValidToUpdate(user, tempUser)) {
            //non modified fields
            tempUser.setId(user.getId());
            tempUser.setCreateDate(user.getCreateDate());
            tempUser.setStatus(user.getStatus());
            log.info("AD user data has changed and will be updated");
            log.info("prev: {}", user.print());

            log.info("next: {}", tempUser.print());
            // modifyUser writes only when validateUser passes, but the rebuilt user is returned
            // and its cache entry dropped in either case.
            modifyUser(tempUser);
            user = tempUser;

            userCache.invalidate(login);
        }
        return user;
    }

    private void addUserToDB(SystemUser systemUser) {
        // A user that fails validateUser is not stored, though createNewSystemUser still returns
        // it.
        if (activeDirectoryUserDetailsValidator.validateUser(systemUser)) {
            userService.add(systemUser, false);
        }
    }

    private void modifyUser(SystemUser systemUser) {
        if (activeDirectoryUserDetailsValidator.validateUser(systemUser)) {
            userService.update(systemUser);
        }
    }


    private SystemUser createUser(DirContextOperations ctx, String login) {
        final SystemUser user = createUserDto(ctx, login);
        return getUserWithAssignedRoles(user, ctx);
    }

    private SystemUser createUserDto(DirContextOperations contextOperations, String login) {
        SystemUser user = new SystemUser();
        // First and last name come directly from givenName and sn; every directory user is marked
        // externally managed, ACTIVE and with password status SET.
        user.setLogin(login);
        user.setFirstName(contextOperations.getStringAttribute(FIRST_NAME_ATTRIBUTE_FROM_AD));
        user.setLastName(contextOperations.getStringAttribute(LAST_NAME_ATTRIBUTE_FROM_AD));
        user.setEmail(getEmail(contextOperations, login));
        user.setExternallyManaged(true);
        user.setStatus(UserStatus.ACTIVE);
        user.setPasswordStatus(PasswordStatus.SET);
        return user;
    }

    private String getEmail(DirContextOperations contextOperations, String login) {
        final String emailFromCtx = contextOperations.getStringAttribute(EMAIL_ATTRIBUTE_FROM_AD);
        // A blank or missing mail attribute falls back to the login plus the default suffix.
        return StringUtils.isBlank(emailFromCtx) ? generateDefaultEmail(login) : emailFromCtx;
    }

    private String generateDefaultEmail(String login) {
        return login + DEFAULT_EMAIL_REPRESENTATION;
    }

    private SystemUser getUserWithAssignedRoles(SystemUser user, DirContextOperations ctx) {
        // Each value from the resolver becomes a role code and is looked up; the user starts with
        // no roles, so its roles are exactly the matches found.
        for (String role : rolesResolver.resolveRoles(ctx)) {
            addRoleToUser(user, role);
        }
        return user;
    }

    private void addRoleToUser(SystemUser user, String roleAttribute) {
        final String role = getRoleNameFromADAttribute(roleAttribute);
        final SystemRole systemRole = roleService.getRoleByCode(role);
        // A code with no matching system role is skipped silently.
        if (Objects.nonNull(systemRole)) {
            user.addRole(systemRole);
        }
    }

    private String getRoleNameFromADAttribute(String role) {
        // Takes the text between the prefix and the first comma, so "CN=Admins,OU=Groups" gives
        // "Admins"; a value without a comma makes indexOf return -1 and substring throw.
        return role.substring(INDEX_OF_ROLE_FIRST_CHAR, role.indexOf(COMMA_CHAR));
    }
}
