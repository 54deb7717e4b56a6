package pl.dormezo.hyperon.common.security;

import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.common.security.activedirectory.exception.InactiveUserException;
import pl.dormezo.hyperon.common.security.domain.PasswordStatus;
import pl.dormezo.hyperon.common.security.domain.UserStatus;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.utils.Messages;

/**
 * Creates or updates the system user of someone whom an outside system (OAuth2, SAML) signed in.
 * The outside data (T) gives names and email, and, when the roles come from outside, the role
 * codes; otherwise the roles stored for the user are kept.
 *
 * @param <T> what the outside system tells about the user
 */
public abstract class AbstractExternalSystemUserCreator<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractExternalSystemUserCreator.class);

    private final SystemUserValidator systemUserValidator;
    private final UserManagementService userManagementService;
    private final SystemRoleManagementService systemRoleManagementService;

    protected AbstractExternalSystemUserCreator(SystemUserValidator systemUserValidator,
            UserManagementService userManagementService, SystemRoleManagementService systemRoleManagementService) {
        this.systemUserValidator = systemUserValidator;
        this.userManagementService = userManagementService;
        this.systemRoleManagementService = systemRoleManagementService;
    }

    protected abstract String[] getRoles(T userInfo);

    protected abstract String getFirstName(T userInfo);

    protected abstract String getLastName(T userInfo);

    protected abstract String getEmail(T userInfo);

    /**
     * True when the roles come from the outside system, false when they are managed here.
     */
    protected abstract boolean isExternalRolesOrigin();

    /**
     * Returns the stored user for the login, created on the first sign-in and updated when the
     * outside data changed. A stored user that is not active is refused.
     */
    public SystemUser createOrUpdate(String username, T userInfo) {
        Optional<SystemUser> stored = userManagementService.getUserByLoginWithIgnoreCase(username);
        SystemUser user = createUser(stored.map(SystemUser::getLogin).orElse(username), userInfo);

        if (stored.isPresent()) {
            SystemUser existing = stored.get();
            if (existing.getStatus() != UserStatus.ACTIVE) {
                throw new InactiveUserException(Messages.message("authentication.accessDenied.account.not.active", existing.getStatus()));
            }
            if (!isExternalRolesOrigin()) {
                user.setRoles(existing.getRoles());
            }
            if (sameData(existing, user)) {
                return existing;
            }
            user.setId(existing.getId());
            user.setCreateDate(existing.getCreateDate());
            user.setStatus(existing.getStatus());
            user.setPassword(existing.getPassword());
            user.setPasswordStatus(existing.getPasswordStatus());
            user.setPreferences(existing.getPreferences());
            validate(user);
            log.info("external user data has changed and will be updated: {}", user.print());
            userManagementService.modify(user);
            return user;
        }

        validate(user);
        log.info("creating external user: {}", user.print());
        userManagementService.add(user, false);
        return user;
    }

    private void validate(SystemUser user) {
        systemUserValidator.validate(user);
        if (isExternalRolesOrigin()) {
            systemUserValidator.validateRoles(user);
        }
    }

    private SystemUser createUser(String login, T userInfo) {
        SystemUser user = new SystemUser();
        user.setLogin(login);
        user.setFirstName(getFirstName(userInfo));
        user.setLastName(getLastName(userInfo));
        user.setEmail(getEmail(userInfo));
        user.setExternallyManaged(true);
        user.setStatus(UserStatus.ACTIVE);
        user.setPasswordStatus(PasswordStatus.SET);
        if (isExternalRolesOrigin()) {
            String[] roles = getRoles(userInfo);
            if (roles != null) {
                for (String code : roles) {
                    SystemRole role = systemRoleManagementService.getRoleByCode(code);
                    // codes without a stored role grant nothing
                    if (role != null) {
                        user.addRole(role);
                    }
                }
            }
        }
        return user;
    }

    private static boolean sameData(SystemUser existing, SystemUser user) {
        return java.util.Objects.equals(existing.getFirstName(), user.getFirstName())
                && java.util.Objects.equals(existing.getLastName(), user.getLastName())
                && java.util.Objects.equals(existing.getEmail(), user.getEmail())
                && roleCodes(existing).equals(roleCodes(user));
    }

    private static java.util.Set<String> roleCodes(SystemUser user) {
        return user.getRoles().stream().map(SystemRole::getCode).collect(Collectors.toSet());
    }
}
