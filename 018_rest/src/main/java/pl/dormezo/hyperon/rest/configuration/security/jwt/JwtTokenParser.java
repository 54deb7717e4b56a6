/*
 * Verifies JWT signatures with a configured secret and returns the signed claims. The bean exists
 * only when hyperon.security.type is jwt. The constructor refuses a missing or blank secret, so
 * startup fails rather than running without a key.
 */
package pl.dormezo.hyperon.rest.configuration.security.jwt;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;

import java.util.Base64;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.jwt.JwtSecretKeyNotSpecifiedException;
import pl.dormezo.hyperon.common.utils.Messages;

@Component
@ConditionalOnProperty(name = "hyperon.security.type", havingValue = "jwt")
class JwtTokenParser {

    private static final Logger log = LoggerFactory.getLogger(JwtTokenParser.class);

    private final String secretKey;

    /**
     * The #{null} default makes an unset property arrive as null, which the blank check below
     * rejects.
     */
    JwtTokenParser(@Value("${hyperon.security.jwt.secret-key:#{null}}") String secretKey) {
        if (StringUtils.isBlank(secretKey)) {
            throw new JwtSecretKeyNotSpecifiedException(Messages.message("jwt.secret.notSpecified"));
        }
        this.secretKey = secretKey;
    }

    Jws<Claims> parse(String token) {
        try {
            // The string overload of setSigningKey expects Base64 text, so the raw secret bytes,
            // taken in the platform default charset, are encoded here and the verifying key equals
            // those original bytes.
            final String encodedSecretKey = Base64.getEncoder().encodeToString(secretKey.getBytes());
            return Jwts.parserBuilder()
                    .setSigningKey(encodedSecretKey)
                    .build()
                    .parseClaimsJws(token);
        } catch (JwtException | IllegalArgumentException ex) {
            log.error("", ex);
            throw new JwtTokenNotValidException("Expired or invalid JWT token");
        }
    }
}
