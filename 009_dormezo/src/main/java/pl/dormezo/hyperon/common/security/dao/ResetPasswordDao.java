/*
 * Repository for password-reset tokens that lists all tokens or those in one status, and fetches a
 * single token by email or by token value together with a required status.
 */
package pl.dormezo.hyperon.common.security.dao;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

import pl.dormezo.hyperon.common.security.domain.ResetPasswordStatus;
import pl.dormezo.hyperon.common.security.domain.ResetPasswordToken;

public interface ResetPasswordDao extends CrudRepository<ResetPasswordToken, Integer> {

    @Override
    List<ResetPasswordToken> findAll();

    ResetPasswordToken findByEmail(String email);

    ResetPasswordToken findByTokenAndStatus(String token, ResetPasswordStatus status);

    List<ResetPasswordToken> findAllByStatus(ResetPasswordStatus status);
}
