/*
 * Spring Data repository for password reset tokens whose query methods are derived from their
 * names; the modifying delete removes tokens created before a cutoff or having a given status.
 */
package pl.dormezo.hyperon.common.security.dao;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.repository.CrudRepository;

import pl.dormezo.hyperon.common.security.domain.ResetPasswordStatus;
import pl.dormezo.hyperon.common.security.domain.ResetPasswordToken;

public interface ResetPasswordDao extends CrudRepository<ResetPasswordToken, Integer> {

    @Override
    List<ResetPasswordToken> findAll();

    ResetPasswordToken findByEmail(String email);

    ResetPasswordToken findByTokenAndStatus(String token, ResetPasswordStatus status);

    List<ResetPasswordToken> findAllByStatus(ResetPasswordStatus status);

    /**
     * Either condition alone is enough for a row to be deleted, and the method returns the number
     * of rows removed.
     */
    @Modifying
    int deleteByCreateDateBeforeOrStatus(LocalDateTime createDate, ResetPasswordStatus status);

}
