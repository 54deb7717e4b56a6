/*
 * Spring Data JPA repository for JwtToken rows keyed by an Integer id, keeping runtime REST tokens
 * apart from refresh tokens by their token type. The JPQL queries fix the type as a literal, while
 * the methods derived from their names take a TokenType argument. The deletes marked @Modifying
 * run only inside an active transaction.
 */
package pl.dormezo.hyperon.common.security.dao;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.hyperon.common.security.domain.JwtToken;
import pl.dormezo.hyperon.common.security.domain.TokenType;

/**
 * Interface for {@link JwtToken} data access repository
 */
public interface JwtTokenDao extends JpaRepository<JwtToken, Integer> {

    /**
     * Finds all JWT tokens assigned to user
     *
     * @param id identifier of user
     * @return all JWT tokens assigned to user
     */
    @Query("select jt from JwtToken jt where jt.user.id = :id and jt.tokenType = 'RUNTIME_REST_TOKEN'")
    List<JwtToken> findRuntimeRestTokens(@Param("id") int id);

    /**
     * Same filter as findRuntimeRestTokens, but for refresh tokens; despite the singular name it
     * returns a list, which is empty when the user has none.
     */
    @Query("select jt from JwtToken jt where jt.user.id = :id and jt.tokenType = 'REFRESH_TOKEN'")
    List<JwtToken> findRefreshToken(@Param("id") int id);

    List<JwtToken> findByTokenType(TokenType tokenType);

    JwtToken findByTokenAndTokenType(String token, TokenType tokenType);

    void deleteJwtTokensByTokenInAndTokenType(List<String> tokens, TokenType tokenType);

    @Modifying
    @Query("delete from JwtToken jt where jt.expirationDate < current_timestamp and jt.tokenType = 'REFRESH_TOKEN'")
    void deleteExpiredRefreshTokens();

    @Modifying
    void deleteAllByUserIdAndTokenType(final int userId, final TokenType tokenType);
}
