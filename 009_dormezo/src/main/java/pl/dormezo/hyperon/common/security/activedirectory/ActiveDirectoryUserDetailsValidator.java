package pl.dormezo.hyperon.common.security.activedirectory;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.security.authentication.AccountExpiredException;
import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.SystemUserValidator;
import pl.dormezo.hyperon.common.security.UserDetailsAdditionalHolder;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

/**
 * Checks what the active directory reported about a user signing in: the account flags, and the
 * user built from the directory before it is stored.
 */
@Component
public class ActiveDirectoryUserDetailsValidator {

    private final SystemUserValidator systemUserValidator;

    public ActiveDirectoryUserDetailsValidator(SystemUserValidator systemUserValidator) {
        this.systemUserValidator = systemUserValidator;
    }

    /**
     * Refuses a disabled, locked or expired directory account, as Spring Security's account status
     * checks do.
     */
    public void validateUserDetailsHolder(UserDetailsAdditionalHolder holder) {
        if (!holder.isAccountNonLocked()) {
            throw new LockedException("User account is locked");
        }
        if (!holder.isEnabled()) {
            throw new DisabledException("User is disabled");
        }
        if (!holder.isAccountNonExpired()) {
            throw new AccountExpiredException("User account has expired");
        }
        if (!holder.isCredentialsNonExpired()) {
            throw new CredentialsExpiredException("User credentials have expired");
        }
    }

    /**
     * True when the stored user differs from the one read from the directory in names, email or
     * roles, so it must be updated.
     */
    public boolean isValidToUpdate(SystemUser stored, SystemUser fromDirectory) {
        return !Objects.equals(stored.getFirstName(), fromDirectory.getFirstName())
                || !Objects.equals(stored.getLastName(), fromDirectory.getLastName())
                || !Objects.equals(stored.getEmail(), fromDirectory.getEmail())
                || !roleCodes(stored).equals(roleCodes(fromDirectory));
    }

    /**
     * Checks the user built from the directory (names, unique login and email, at least one
     * role); a failed check refuses the sign-in. True when the user may be stored.
     */
    public boolean validateUser(SystemUser user) {
        systemUserValidator.validate(user);
        systemUserValidator.validateRoles(user);
        return true;
    }

    /**
     * True when the directory reported group entries ("memberOf") to read roles from. With none,
     * the user gets no role and validateUser refuses the sign-in.
     */
    public boolean validateUserRoles(String[] rolesAttributes) {
        return rolesAttributes != null && rolesAttributes.length > 0;
    }

    private static Set<String> roleCodes(SystemUser user) {
        return user.getRoles() == null ? Set.of()
                : user.getRoles().stream().map(SystemRole::getCode).collect(Collectors.toSet());
    }
}
