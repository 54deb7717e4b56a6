package pl.dormezo.hyperon.common.security.dao;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.hyperon.common.security.domain.JwtToken;
import pl.dormezo.hyperon.common.security.domain.TokenType;

public interface JwtTokenDao extends JpaRepository<JwtToken, Integer> {

    /**
     * The token type is compared with a string literal, so it must match the stored name of the
     * TokenType constant exactly.
     */
    @Query("select jt from JwtToken jt where jt.user.id = :id and jt.tokenType = 'RUNTIME_REST_TOKEN'")
    List<JwtToken> findRuntimeRestTokens(@Param("id") int id);

    @Query("select jt from JwtToken jt where jt.user.id = :id and jt.tokenType = 'REFRESH_TOKEN'")
    List<JwtToken> findRefreshToken(@Param("id") int id);

    /**
     * Find list of tokens by specified tokenType
     *
     * @param type token type
     * @return List of JwtToken
     */
    List<JwtToken> findByTokenType(TokenType type);

    /**
     * Find token by specified token string and tokenType
     *
     * @param token token value to find
     * @param type  token type
     * @return JwtToken
     */
    JwtToken findByTokenAndTokenType(String token, TokenType type);

    /**
     * Removes tokens from DB of specified tokenType.
     *
     * @param tokens    token values to revoke
     * @param tokenType token type
     */
    void deleteJwtTokensByTokenInAndTokenType(List<String> tokens, TokenType tokenType);

    @Modifying
    @Query("delete from JwtToken jt where jt.expirationDate < current_timestamp and jt.tokenType = 'REFRESH_TOKEN'")
    void deleteExpiredRefreshTokens();
}
