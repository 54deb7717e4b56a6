package pl.dormezo.hyperon.common.security.jwt;

import java.time.LocalDateTime;
import java.util.List;

import pl.dormezo.hyperon.common.security.domain.JwtToken;
import pl.dormezo.hyperon.common.security.domain.TokenType;
import pl.dormezo.hyperon.common.security.dto.JwtTokenDto;

/**
 * Service for managing JSON web tokens (JWT) that are used for accessing REST API of Hyperon
 */
public interface JwtTokenService {

    /**
     * Generates new JSON Web Token for current user (who is logged in the application).
     *
     * @param expirationDate date for which token will be valid. It will become automatically invalid after that date.
     * @return generated token
     */
    JwtToken createJwtTokenForCurrentUser(final LocalDateTime expirationDate);

    /**
     * Like createJwtTokenForCurrentUser, but for the user with the given login instead of the
     * logged-in one.
     */
    JwtToken createJwtToken(final LocalDateTime expirationDate, String userLogin);

    /**
     * Returns list of JSON Web Tokens created for current user (who is logged in the application)
     *
     * @return list of JWT tokens
     */
    List<JwtTokenDto> getJwtTokensForCurrentUser();

    /**
     * Returns list of all JSON Web Tokens in the application (for all users).
     *
     * @return list of JWT tokens
     */
    List<JwtTokenDto> getAllJwtTokens();

    /**
     * Removes JSON Web Token with given id
     *
     * @param id id of JSON Web Token that should be removed
     */
    void removeJwtToken(int id);

    /**
     * Removes multiple tokens
     */
    void removeJwtTokens(List<Integer> jwtTokenIds);

    /**
     * Checks if JWT token was generated for given user.
     *
     * @param userId ID of user
     * @return {@code true} if JWT token was generated for given user, {@code false} otherwise
     */
    boolean wasJwtTokenGeneratedForUser(final int userId);

    /**
     * Deletes tokens whose string value is in the list and whose type equals tokenType. Tokens of
     * another type with the same string are kept.
     */
    void removeJwtTokenByTokens(final List<String> tokens, final TokenType tokenType);
}
