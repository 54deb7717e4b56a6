/*
 * Repository for user preferences stored as one row per user id and key, with bulk update, lookup
 * and delete statements that all filter on the same pair.
 */
package pl.dormezo.hyperon.common.security.dao;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

import pl.dormezo.hyperon.common.security.domain.SystemUserPreferenceJPA;

public interface SystemUserPreferenceJPADao extends CrudRepository<SystemUserPreferenceJPA, Integer> {

    /**
     * Changes the value of every row matching the user and key; when no row matches, nothing is
     * inserted.
     */
    @Modifying
    @Query("update SystemUserPreferenceJPA set value = :value where user.id = :id and key = :key")
    void updateValue(@Param("id") int id, @Param("key") String key, @Param("value") String value);

    /**
     * Returns a List because nothing here limits a user and key pair to one row.
     */
    @Query("select up from SystemUserPreferenceJPA up where up.user.id = :id and up.key = :key")
    List<SystemUserPreferenceJPA> findValue(@Param("id") int id, @Param("key") String key);

    @Modifying
    @Query("delete from SystemUserPreferenceJPA where user.id = :id and key = :key")
    void removePreference(@Param("id") int id, @Param("key") String key);

}
