package pl.dormezo.hyperon.common.security;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.cache.UserCacheEntry;
import pl.dormezo.hyperon.common.security.domain.PasswordStatus;
import pl.dormezo.hyperon.common.security.domain.ResetPasswordMailType;
import pl.dormezo.hyperon.common.security.domain.ResetPasswordStatus;
import pl.dormezo.hyperon.common.security.domain.ResetPasswordToken;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

/**
 * Manages user accounts, their roles and preferences, and password reset tokens.
 */
public interface UserManagementService {

    List<SystemUser> getUsers();

    /**
     * Returns null when no user has the login.
     */
    SystemUser getUserByLogin(String login);

    Optional<SystemUser> getUserByLoginWithIgnoreCase(String login);

    SystemUser getUserByEmail(String email);

    /**
     * The user without roles and preferences.
     */
    Optional<SystemUser> getUserByLoginCommonData(String login);

    String passwordEncode(String plaintText);

    boolean isPasswordMatching(String plainText, SystemUser user);

    void add(SystemUser dto, boolean encodePassword);

    void modify(SystemUser dto);

    /**
     * Same as modify: stores the user's data, roles and preferences.
     */
    default void update(SystemUser dto) {
        modify(dto);
    }

    SystemUser getUser(Integer id);

    void changePassword(Integer userId, String newPassword, boolean encode, PasswordStatus passwordStatus);

    void addOrUpdateResetPasswordToken(String userEmail);

    /**
     * Issues a new token (status NEW) for the email, reusing the email's token row, and records
     * which mail it goes out with.
     */
    @Transactional
    default void addOrUpdateResetPasswordToken(String userEmail, ResetPasswordMailType mailType) {
        saveResetPasswordToken(userEmail, ResetPasswordStatus.NEW, mailType);
    }

    /**
     * For a user whose password was generated, issues a token that is usable at once (status
     * ACTIVE) and returns its value; returns null for an unknown email or another password status.
     */
    @Transactional
    default String addActiveResetPasswordTokenIfPasswordGenerated(String userEmail) {
        SystemUser user = getUserByEmail(userEmail);
        if (user == null || user.getPasswordStatus() != PasswordStatus.GENERATED) {
            return null;
        }
        return saveResetPasswordToken(userEmail, ResetPasswordStatus.ACTIVE, ResetPasswordMailType.RESET_PASSWORD).getToken();
    }

    private ResetPasswordToken saveResetPasswordToken(String userEmail, ResetPasswordStatus status, ResetPasswordMailType mailType) {
        ResetPasswordToken token = getPasswordTokenByEmail(userEmail);
        if (token == null) {
            token = new ResetPasswordToken();
            token.setEmail(userEmail);
        }
        token.setToken(UUID.randomUUID().toString());
        token.setStatus(status);
        token.setEmailType(mailType);
        persistPasswordToken(token);
        return token;
    }

    ResetPasswordToken getPasswordTokenByEmail(String email);

    SystemUser getUserByPasswordToken(String tokenValue);

    void persistPasswordToken(ResetPasswordToken token);

    void removeRoleFromUsers(List<SystemUser> users, SystemRole role);

    void addRoleToUsers(List<SystemUser> users, SystemRole role);

    List<ResetPasswordToken> getPasswordTokensByStatus(ResetPasswordStatus status);

    SystemUser modifyOrCreateSystemUserPreference(String login, String userPreference, String value);

    SystemUser modifyOrCreateSystemUserPreference(SystemUser user, String userPreference, String value);

    void importUser(SystemUser newUser);

    List<String> getUsersToFilter();

    SystemUser removeSystemUserPreference(String username, String propertyKey, String value);

    UserCacheEntry getUserCacheEntry(String login);
}
