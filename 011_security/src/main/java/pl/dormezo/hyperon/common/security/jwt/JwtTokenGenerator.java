/*
 * Builds a signed JWT for a user and wraps it in a new, unsaved JwtToken entity that the caller
 * persists. The HMAC key comes from a configuration property read once at construction, and
 * generation throws when that key is missing or blank. The token carries the user's login, first
 * and last name and email as claims, plus issue and expiry times.
 */
package pl.dormezo.hyperon.common.security.jwt;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.Key;
import java.sql.Timestamp;
import java.time.LocalDateTime;

import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.domain.JwtToken;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.domain.TokenType;
import pl.dormezo.hyperon.common.utils.Messages;

@Component
public class JwtTokenGenerator {

    private final String secretKey;

    /**
     * The #{null} default leaves the key null when the property is absent, so the blank check in
     * generateJwtToken catches that case too.
     */
    public JwtTokenGenerator(@Value("${oblevik.security.jwt.secret-key:#{null}}") String secretKey) {
        this.secretKey = secretKey;
    }

    public JwtToken generateJwtToken(final SystemUserJPA user, final LocalDateTime expirationDate) {
        if (StringUtils.isBlank(secretKey)) {
            throw new JwtSecretKeyNotSpecifiedException(Messages.message("jwt.secret.notSpecified"));
        }
        SignatureAlgorithm signatureAlgorithm = SignatureAlgorithm.HS256;
        // The secret string's bytes, in the platform default charset, become the HS256 HMAC key.
        byte[] apiKeySecretBytes = secretKey.getBytes();
        Key signingKey = new SecretKeySpec(apiKeySecretBytes, signatureAlgorithm.getJcaName());
        // Timestamp.valueOf reads both times in the JVM's default time zone, so the expiry claim
        // matches expirationDate taken as local time.
        JwtBuilder builder = Jwts.builder()
                .setIssuedAt(Timestamp.valueOf(LocalDateTime.now()))
                .setExpiration(Timestamp.valueOf(expirationDate))
                .claim("userLogin", user.getLogin())
                .claim("firstName", user.getFirstName())
                .claim("lastName", user.getLastName())
                .claim("email", user.getEmail())
                .signWith(signingKey, signatureAlgorithm);
        String jwtToken = builder.compact();
        return getJwtTokenEntity(jwtToken, user, expirationDate);
    }

    private JwtToken getJwtTokenEntity(
            final String jwtToken, final SystemUserJPA user, final LocalDateTime expirationDate) {
        JwtToken jwtTokenEntity = new JwtToken();
        jwtTokenEntity.setCreateDate(LocalDateTime.now());
        jwtTokenEntity.setExpirationDate(expirationDate);
        jwtTokenEntity.setToken(jwtToken);
        jwtTokenEntity.setUser(user);
        // Every entity built here is typed as a runtime REST token, never a refresh token.
        jwtTokenEntity.setTokenType(TokenType.RUNTIME_REST_TOKEN);
        return jwtTokenEntity;
    }

}
