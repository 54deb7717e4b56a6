/*
 * Repository for SystemUserJPA entities with lookups by login and email, a list of logins in a
 * given status, and bulk updates for the last-update stamp and the password.
 */
package pl.dormezo.hyperon.common.security.dao;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.domain.UserStatus;

public interface UserManagementDao extends JpaRepository<SystemUserJPA, Integer> {

    @Override
    List<SystemUserJPA> findAll();

    SystemUserJPA findByLogin(String login);

    /**
     * Only the stored login is lowercased, so the caller must pass a lowercase value: "Admin"
     * never matches, while "admin" matches a stored "Admin".
     */
    @Query("select su from SystemUserJPA su where LOWER(su.login) = :login")
    Optional<SystemUserJPA> findByLoginWithIgnoreCase(@Param("login") String login);

    /**
     * As with the login lookup, the email parameter must already be lowercase.
     */
    @Query("select su from SystemUserJPA su where LOWER(su.email) = :email")
    SystemUserJPA findByEmail(@Param("email") String email);

    @Query("select login from SystemUserJPA where status = :status ")
    List<String> getLogins(@Param("status") UserStatus status);

    /**
     * Sets lastUpdate to the current time on every user holding at least one of the given role
     * ids.
     */
    @Modifying
    @Query("update SystemUserJPA us set lastUpdate = CURRENT_TIMESTAMP where exists (select ro from us.roles ro where ro.id in (:roles))")
    void updateLastUpdateViaRoles(@Param("roles") List<Integer> roles);

    /**
     * Stores the given string as it is, so any hashing is up to the caller.
     */
    @Modifying
    @Query("update SystemUserJPA us set us.password = :password where us.id = :id")
    void updatePassword(@Param("password") String password, @Param("id") int id);
}
