package pl.dormezo.hyperon.common.security.jwt;

import java.time.LocalDateTime;
import java.util.List;

import pl.dormezo.hyperon.common.security.domain.JwtToken;
import pl.dormezo.hyperon.common.security.dto.JwtTokenDto;

/** Service for managing tokens which are generated for users. */
public interface JwtTokenService {

    /**
     * Creates new jwtToken for current user based on given expiration date.
     *
     * @param expirationDate of token
     * @return jwtToken entity
     */
    JwtToken createJwtTokenForCurrentUser(LocalDateTime expirationDate);

    /**
     * Creates new jwtToken for given user based on given expiration date.
     *
     * @param expirationDate of token
     * @param userLogin      for whom token will be generated
     * @return jwtToken entity
     */
    JwtToken createJwtToken(LocalDateTime expirationDate, String userLogin);

    /**
     * Return all tokens for current user
     *
     * @return jwtTokens
     */
    List<JwtTokenDto> getJwtTokensForCurrentUser();

    /**
     * Return all jwt tokens
     *
     * @return jwtTokens
     */
    List<JwtTokenDto> getAllJwtTokens();

    /**
     * Remove a jwt token
     *
     * @param id of jwt token
     */
    void removeJwtToken(int id);

    /**
     * Remove jwt tokens
     *
     * @param jwtTokenIds list of jwtTokens id
     */
    void removeJwtTokens(List<Integer> jwtTokenIds);

    /**
     * Returns information whether any JWT token was generated for particular user.
     *
     * @param userId identifier of user to check
     * @return <b>true</b> when at least one token was generated for user; otherwise returns
     * <b>false</b>
     */
    boolean wasJwtTokenGeneratedForUser(int userId);
}
