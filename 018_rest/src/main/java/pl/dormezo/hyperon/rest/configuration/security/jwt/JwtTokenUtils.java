/*
 * Static helpers for the JWT classes: one strips the Bearer prefix from an Authorization header
 * value, the other reads a required string claim. The claim names are shared constants used by
 * JwtUserDetailsService.
 */
package pl.dormezo.hyperon.rest.configuration.security.jwt;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

final class JwtTokenUtils {

    private static final String JWT_TOKEN_BEARER = "Bearer ";
    public static final String PAYLOAD_USER_LOGIN = "userLogin";
    public static final String PAYLOAD_FIRST_NAME = "firstName";
    public static final String PAYLOAD_LAST_NAME = "lastName";
    public static final String PAYLOAD_EMAIL = "email";

    private JwtTokenUtils() {
    }

    /**
     * The match is case-sensitive and needs the trailing space: "Bearer abc" yields "abc", while
     * "bearer abc" throws. A bare "Bearer " yields an empty string, which the filter then rejects.
     */
    public static String getTokenWithoutBearer(String bearerToken) {
        if (!bearerToken.startsWith(JWT_TOKEN_BEARER)) {
            throw new JwtTokenNotValidException("Wrong type of token");
        }

        return bearerToken.substring(JWT_TOKEN_BEARER.length());
    }

    /**
     * A missing, null, empty or whitespace-only claim throws, so callers can rely on a non-blank
     * result.
     */
    public static String getClaimOrThrow(final String name, final Jws<Claims> claimsJws) {
        return Optional.ofNullable(claimsJws.getBody().get(name, String.class))
                .filter(StringUtils::isNotBlank)
                .orElseThrow(() -> new JwtTokenNotValidException("Cannot parse required values from JWT token"));
    }
}
