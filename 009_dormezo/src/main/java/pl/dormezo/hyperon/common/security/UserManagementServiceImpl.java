/*
 * Administers system users through JPA repositories. Users are read and mapped to DTOs, and can be
 * created, modified and have their passwords hashed or changed. The class also handles
 * password-reset tokens, bulk role assignment, per-user preferences and user import. Reads run in
 * read-only transactions and writes in read-write ones. modify and changePassword load the managed
 * entity through getSystemUser, which throws for an unknown id. Preference changes go straight to
 * the preference DAO and then refresh the users cache entry for that login. importUser chooses
 * between add, modify and changePassword depending on whether the login exists and what differs.
 */
package pl.dormezo.hyperon.common.security;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.cache.UserCacheEntry;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dao.ResetPasswordDao;
import pl.dormezo.hyperon.common.security.dao.SystemUserPreferenceJPADao;
import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.domain.PasswordStatus;
import pl.dormezo.hyperon.common.security.domain.ResetPasswordStatus;
import pl.dormezo.hyperon.common.security.domain.ResetPasswordToken;
import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.domain.SystemUserPreferenceJPA;
import pl.dormezo.hyperon.common.security.domain.UserStatus;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.security.dto.SystemUserPreference;
import pl.dormezo.hyperon.runtime.exception.HyperonIllegalStateException;

@Service
public class UserManagementServiceImpl implements UserManagementService {

    private final static Logger log = LoggerFactory.getLogger(UserManagementServiceImpl.class);

    private final UserManagementDao dao;

    private final SystemUserPreferenceJPADao prefDao;

    private final ResetPasswordDao resetPasswordDao;

    private final UsersCacheManager userCache;

    private final UserManagementMappers userManagementMappers;

    private final SystemRoleManagementService systemRoleManagementService;

    private final PasswordEncoder passwordEncoder;

    @Override
    @Transactional(readOnly = true)
    public List<SystemUser> getUsers() {
        log.debug("fetching all users");
        return dao.findAll()
                .stream()
                .map(userManagementMappers::fullUserToDto)
                .collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public SystemUser getUserByLogin(String login) {
        SystemUserJPA user = dao.findByLogin(login);
        return convertUser(user);
    }

    @Override
    @Transactional(readOnly = true)
    public Optional<SystemUser> getUserByLoginWithIgnoreCase(String login) {
        // The login is lower-cased before the query; a null login throws NullPointerException
        // here.
        Optional<SystemUserJPA> user = dao.findByLoginWithIgnoreCase(login.toLowerCase());
        return user.map(this::convertUser);
    }

    @Override
    @Transactional(readOnly = true)
    public SystemUser getUserByEmail(String email) {
        // The email is lower-cased the same way, so stored addresses must match in lower case.
        SystemUserJPA user = dao.findByEmail(email.toLowerCase());
        return convertUser(user);
    }

    private SystemUser convertUser(SystemUserJPA user) {
        if (user == null) {
            return null;
        }

        // Touching the first element forces the preference and role collections to load while the
        // read-only transaction is still open, before the mapper walks them.
        if (!user.getPreferences().isEmpty()) {
            user.getPreferences().iterator().next();
        }
        if (!user.getRoles().isEmpty()) {
            user.getRoles().iterator().next();
        }

        log.info("user fetched: {}", user);
        return userManagementMappers.fullUserToDto(user);
    }

    @Override
    public Optional<SystemUser> getUserByLoginCommonData(String login) {
        // Unlike convertUser, this uses the simple mapping, which is what the preference methods
        // rely on for the user id and login.
        return Optional.ofNullable(dao.findByLogin(login)).map(user -> {
            log.info("user fetched: {}", user);
            return userManagementMappers.simpleUserToDto(user);
        });
    }

    @Override
    public String passwordEncode(String plaintText) {
        return passwordEncoder.encode(plaintText);
    }

    @Override
    public boolean isPasswordMatching(String plainText, SystemUser user) {
        return passwordEncoder.matches(plainText, user.getPassword());
    }

    @Override
    @Transactional
    public void add(SystemUser dto, boolean encodePassword) {
        log.info("creating user: {}", dto.getLogin());
        SystemUserJPA newUser = userManagementMappers.fullUserToModel(dto);
        newUser.setCreateDate(new Date());

        // A user created without a status defaults to ACTIVE.
        if (newUser.getStatus() == null) {
            newUser.setStatus(UserStatus.ACTIVE);
        }

        if (encodePassword) {
            newUser.setPassword(passwordEncoder.encode(dto.getPassword()));
        }

        dao.save(newUser);

        // The generated id, creation date and status are copied back, so the caller's DTO reflects
        // the stored row.
        dto.setId(newUser.getId());
        dto.setCreateDate(newUser.getCreateDate());
        dto.setStatus(newUser.getStatus());
    }

    @Override
    @Transactional
    public void modify(SystemUser dto) {
        log.info("modifying user: {} id: {}", dto.getLogin(), dto.getId());

        SystemUserJPA model = getSystemUser(dto.getId());

        // Every field is overwritten from the DTO, including createDate and status, so a partially
        // filled DTO clears the missing values. The password is not changed here.
        model.setLogin(dto.getLogin());
        model.setFirstName(dto.getFirstName());
        model.setLastName(dto.getLastName());
        model.setEmail(dto.getEmail());
        model.setCreateDate(dto.getCreateDate());
        model.setStatus(dto.getStatus());

        // Roles and preferences are replaced wholesale: after clearing, only those present in the
        // DTO remain.
        model.getRoles().clear();
        model.onUpdate();

        for (SystemRole role : dto.getRoles()) {
            model.addRole(userManagementMappers.simpleRoleToModel(role));
        }

        model.getPreferences().clear();
        for (SystemUserPreference preference : dto.getPreferences()) {
            model.addPreference(userManagementMappers.simplePreferenceToModel(preference));
        }
        dao.save(model);
    }

    @Override
    @Transactional(readOnly = true)
    public SystemUser getUser(Integer id) {
        log.debug("user for id: {}", id);
        return dao.findById(id)
                .map(userManagementMappers::fullUserToDto)
                .orElse(null);
    }

    @Override
    @Transactional
    public void changePassword(Integer userId, String newPassword, boolean encode, PasswordStatus passwordStatus) {
        log.info("changing password for user with id: {}", userId);

        // No explicit save follows: the entity loaded in this transaction is managed, so its
        // changes are flushed at commit.
        SystemUserJPA model = getSystemUser(userId);

        model.setPasswordStatus(passwordStatus);
        if (encode) {
            model.setPassword(passwordEncoder.encode(newPassword));
        } else {
            model.setPassword(newPassword);
        }
    }

    public SystemUserJPA getSystemUser(Integer userId) {
        return dao.findById(userId)
                .orElseThrow(() -> new HyperonIllegalStateException("Missing system user with id: " + userId));
    }

    @Override
    @Transactional
    public void addOrUpdateResetPasswordToken(String userEmail) {
        log.info("adding or updating password token for email: {}", userEmail);

        // There is at most one token row per email in this flow. Each call reuses that row,
        // assigns a fresh random UUID and resets the status to NEW, which replaces any earlier
        // token value.
        ResetPasswordToken token = resetPasswordDao.findByEmail(userEmail);
        if (token == null) {
            log.debug("token not found - creating new token for email: {}", userEmail);
            token = new ResetPasswordToken();
            token.setEmail(userEmail);
        }

        token.setToken(generateToken());
        token.setStatus(ResetPasswordStatus.NEW);

        resetPasswordDao.save(token);
    }

    private String generateToken() {
        return UUID.randomUUID().toString();
    }

    @Override
    @Transactional(readOnly = true)
    public ResetPasswordToken getPasswordTokenByEmail(String email) {
        log.debug("getting token for email: {}", email);
        return resetPasswordDao.findByEmail(email);
    }

    @Override
    @Transactional(readOnly = true)
    public SystemUser getUserByPasswordToken(String tokenValue) {
        // Only tokens with status ACTIVE resolve to a user. A token just issued with status NEW
        // returns null here until its status is changed, for example through persistPasswordToken.
        ResetPasswordToken token = resetPasswordDao.findByTokenAndStatus(tokenValue, ResetPasswordStatus.ACTIVE);
        return token == null ? null : getUserByEmail(token.getEmail());
    }

    @Override
    @Transactional
    public void persistPasswordToken(ResetPasswordToken token) {
        log.info("saving password token for email: {}", token.getEmail());
        resetPasswordDao.save(token);
    }

    @Override
    @Transactional
    public void removeRoleFromUsers(List<SystemUser> users, SystemRole role) {
        log.info("removing role {} from {} users", role.getCode(), users.size());

        // The role is reloaded by code, so the removal uses the stored definition rather than the
        // caller's copy.
        SystemRole systemRoleFromDB = systemRoleManagementService.getRoleByCode(role.getCode());
        SystemRoleJPA roleJPA = userManagementMappers.complexRoleToModel(systemRoleFromDB);
        Collection<SystemUserJPA> usersFromBase = refreshUsers(users);
        for (SystemUserJPA nextUser : usersFromBase) {
            // Removal depends on SystemRoleJPA equality against the roles already held by each
            // user.
            nextUser.getRoles().remove(roleJPA);
            nextUser.onUpdate();
        }

        dao.saveAll(usersFromBase);
    }

    private Collection<SystemUserJPA> refreshUsers(List<SystemUser> users) {
        List<Integer> usersIds = users.stream().map(SystemUser::getId).collect(Collectors.toList());
        // Ids with no matching row are simply absent from the result, so unknown users are skipped
        // silently.
        Collection<SystemUserJPA> ret = dao.findAllById(usersIds);
        log.debug("found {} users", users.size());
        return ret;
    }

    @Override
    @Transactional
    public void addRoleToUsers(List<SystemUser> users, SystemRole role) {
        log.info("adding role {} to {} users", role.getCode(), users.size());

        // Unlike removeRoleFromUsers, the caller's role DTO is mapped directly without being
        // reloaded by code.
        SystemRoleJPA roleJPA = userManagementMappers.complexRoleToModel(role);

        refreshUsers(users).forEach(user -> {
            user.addRole(roleJPA);
            user.onUpdate();
            // Each user is saved and flushed individually inside the loop.
            dao.saveAndFlush(user);
        });
    }

    @Override
    @Transactional(readOnly = true)
    public List<ResetPasswordToken> getPasswordTokensByStatus(ResetPasswordStatus status) {
        log.trace("fetching password tokens for status {}", status);
        List<ResetPasswordToken> ret = resetPasswordDao.findAllByStatus(status);
        log.trace("found {} password tokens for status {}", ret.size(), status);
        return ret;
    }

    @Override
    @Transactional
    public SystemUser modifyOrCreateSystemUserPreference(String login, String userPreference, String value) {
        // Returns null when no user has this login; otherwise the outcome is delegated to the
        // overload below.
        return getUserByLoginCommonData(login).map(user -> modifyOrCreateSystemUserPreference(user, userPreference, value)).orElse(null);
    }

    @Override
    @Transactional
    public SystemUser modifyOrCreateSystemUserPreference(SystemUser user, String userPreference, String value) {
        if (user != null) {
            // The key is trimmed both for the lookup and for storage, so " theme " and "theme"
            // refer to the same preference.
            boolean found = !prefDao.findValue(user.getId(), userPreference.trim()).isEmpty();
            if (!found) {
                createNewPreference(user, userPreference, value);
            } else {
                prefDao.updateValue(user.getId(), userPreference.trim(), StringUtils.trim(value));
                // After an in-place update the whole preference set is reloaded into the cache. A
                // new preference is instead added to the cache entry directly.
                userCache.reloadPreferences(user.getLogin());
            }
        } else {
            log.warn("user is null - aborting");
        }

        return user;
    }

    private void createNewPreference(SystemUser user, String userPreference, String value) {
        log.debug("creating new preference {} with value {} for user {}", userPreference, value, user.getLogin());

        SystemUserPreferenceJPA pref = new SystemUserPreferenceJPA();
        pref.setKey(userPreference.trim());
        pref.setValue(value.trim());

        // An entity carrying only the id links the preference to the existing user row without
        // loading that user.
        SystemUserJPA userJPA = new SystemUserJPA();
        userJPA.setId(user.getId());
        pref.setUser(userJPA);

        prefDao.save(pref);

        userCache.addPreference(user.getLogin(), pref.getKey(), pref.getValue());
    }

    @Override
    @Transactional
    public void importUser(SystemUser newUser) {
        log.debug("enter importUser({})", newUser);
        // Imported users are matched by exact login.
        SystemUserJPA oldUser = dao.findByLogin(newUser.getLogin());
        if (oldUser == null) {
            log.debug("Adding imported user {}", newUser);
            add(newUser, false);
        } else if (!newUser.nothingChanged(userManagementMappers.fullUserToDto(oldUser))) {
            // The stored id and creation date are kept, so modify updates the existing row instead
            // of creating one or resetting its creation date.
            newUser.setId(oldUser.getId());
            newUser.setCreateDate(oldUser.getCreateDate());
            modify(newUser);
            // modify leaves passwords alone, so a differing imported password is stored unencoded
            // with status SET, keeping the imported value as is.
            if (!oldUser.getPassword().equals(newUser.getPassword())) {
                changePassword(oldUser.getId(), newUser.getPassword(), false, PasswordStatus.SET);
            }
            log.debug("Updating imported user {}", newUser);
        } else {
            log.debug("No changes for imported user {}", newUser);
        }
    }

    @Override
    public List<String> getUsersToFilter() {
        // Only logins of users with status ACTIVE are returned.
        return dao.getLogins(UserStatus.ACTIVE);
    }

    @Override
    @Transactional
    public SystemUser removeSystemUserPreference(String username, String propertyKey, String value) {
        // Returns null when the login is unknown; otherwise returns the user, whether or not the
        // preference existed.
        return getUserByLoginCommonData(username).map(user -> {
            removeUserPreference(user, username, propertyKey);
            return user;
        }).orElse(null);
    }

    private void removeUserPreference(SystemUser user, String username, String propertyKey) {
        boolean found = !prefDao.findValue(user.getId(), propertyKey).isEmpty();
        // The delete and the cache reload happen only when the key exists, so removing an absent
        // key is a no-op.
        if (found) {
            log.debug("removing preference {} for user {}", propertyKey, user.getLogin());
            prefDao.removePreference(user.getId(), propertyKey);
            userCache.reloadPreferences(username);
        }
    }

    @Override
    public UserCacheEntry getUserCacheEntry(String login) {
        return userCache.getUserCacheEntry(login);
    }

    public UserManagementServiceImpl(UserManagementDao dao, SystemUserPreferenceJPADao prefDao, ResetPasswordDao resetPasswordDao, UsersCacheManager userCache, UserManagementMappers userManagementMappers, SystemRoleManagementService systemRoleManagementService, PasswordEncoder passwordEncoder) {
        this.dao = dao;
        this.prefDao = prefDao;
        this.resetPasswordDao = resetPasswordDao;
        this.userCache = userCache;
        this.userManagementMappers = userManagementMappers;
        this.systemRoleManagementService = systemRoleManagementService;
        this.passwordEncoder = passwordEncoder;
    }
}
