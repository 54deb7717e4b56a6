/*
 * Repository for per-login token barriers, looked up and deleted by login; deleteByLogin is a
 * derived delete marked as modifying.
 */
package pl.dormezo.hyperon.common.security.dao;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.stereotype.Repository;

import pl.dormezo.hyperon.common.security.domain.UserTokenBarrier;

@Repository
public interface UserTokenBarrierRepository extends JpaRepository<UserTokenBarrier, Integer> {

    UserTokenBarrier findByLogin(String login);

    @Modifying
    void deleteByLogin(String login);
}
