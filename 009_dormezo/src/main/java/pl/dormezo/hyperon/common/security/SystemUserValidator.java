package pl.dormezo.hyperon.common.security;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.activedirectory.exception.EmptyFirstOrLastNameException;
import pl.dormezo.hyperon.common.security.activedirectory.exception.NoRoleAssignedException;
import pl.dormezo.hyperon.common.security.activedirectory.exception.NotUniqueEmailException;
import pl.dormezo.hyperon.common.security.activedirectory.exception.NotUniqueLoginException;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.utils.Messages;

/**
 * Checks a user that an outside system (active directory, OAuth2, SAML) delivered before it is
 * stored; each failed check refuses the sign-in with an authentication exception.
 */
@Component
public class SystemUserValidator {

    private final UserManagementService userManagementService;

    public SystemUserValidator(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }

    /**
     * Names must be given, and no other stored user may have the user's login (ignoring case) or
     * email.
     */
    public void validate(SystemUser user) {
        if (StringUtils.isBlank(user.getFirstName()) || StringUtils.isBlank(user.getLastName())) {
            throw new EmptyFirstOrLastNameException(Messages.message("authentication.activeDirectory.emptyFirstOrLastName"));
        }
        userManagementService.getUserByLoginWithIgnoreCase(user.getLogin())
                .filter(other -> isAnotherUser(user, other))
                .ifPresent(other -> {
                    throw new NotUniqueLoginException(Messages.message("authentication.activeDirectory.notUniqueLogin", user.getLogin()));
                });
        if (StringUtils.isNotBlank(user.getEmail())) {
            SystemUser byEmail = userManagementService.getUserByEmail(user.getEmail());
            if (byEmail != null && isAnotherUser(user, byEmail)) {
                throw new NotUniqueEmailException(Messages.message("authentication.activeDirectory.notUniqueEmail", user.getEmail()));
            }
        }
    }

    /**
     * The user must hold at least one role.
     */
    public void validateRoles(SystemUser user) {
        if (user.getRoles() == null || user.getRoles().isEmpty()) {
            throw new NoRoleAssignedException(Messages.message("authentication.activeDirectory.noRoleAssigned"));
        }
    }

    private static boolean isAnotherUser(SystemUser user, SystemUser stored) {
        if (user.getId() != 0) {
            return !Objects.equals(user.getId(), stored.getId());
        }
        return !StringUtils.equals(user.getLogin(), stored.getLogin());
    }
}
