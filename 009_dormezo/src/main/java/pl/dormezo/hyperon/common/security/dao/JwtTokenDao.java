/*
 * Spring Data JPA repository for JwtToken entities keyed by Integer id, looking up all tokens of
 * one user id or a single token by its string value.
 */
package pl.dormezo.hyperon.common.security.dao;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.hyperon.common.security.domain.JwtToken;

public interface JwtTokenDao extends JpaRepository<JwtToken, Integer> {

    @Query("select jt from JwtToken jt where jt.user.id = :id")
    List<JwtToken> findTokensByUser(@Param("id") int id);

    JwtToken findByToken(String token);

}
