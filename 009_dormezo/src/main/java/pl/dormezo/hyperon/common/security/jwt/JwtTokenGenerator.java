/*
 * Builds an HS256-signed JWT for a system user and wraps it in a JwtToken entity with its creation
 * and expiration times. generateJwtToken first rejects a missing secret, then signs the login,
 * first name, last name and email claims. It compacts the token to a string and passes it to
 * getJwtTokenEntity, which copies everything into the entity. The secret comes from a property and
 * is null when that property is unset.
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
import pl.dormezo.hyperon.common.utils.Messages;

@Component
public class JwtTokenGenerator {

  private final String secretKey;

  public JwtTokenGenerator(
      @Value("${hyperon.security.jwt.secret-key:#{null}}") String secretKey) {
    this.secretKey = secretKey;
  }

  public JwtToken generateJwtToken(SystemUserJPA user, LocalDateTime expirationDate) {
    // A null, empty or whitespace-only secret fails here, before any key is built, with a
    // localized message.
    if (StringUtils.isBlank(secretKey)) {
      throw new JwtSecretKeyNotSpecifiedException(Messages.message("jwt.secret.notSpecified"));
    }

    SignatureAlgorithm signatureAlgorithm = SignatureAlgorithm.HS256;
    byte[] apiKeySecretBytes = secretKey.getBytes();

    // The raw bytes of the configured secret become the HMAC-SHA256 key, so the same secret always
    // yields the same signing key.
    Key signingKey = new SecretKeySpec(apiKeySecretBytes, signatureAlgorithm.getJcaName());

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

  private JwtToken getJwtTokenEntity(String jwtToken, SystemUserJPA user, LocalDateTime expirationDate) {
    JwtToken jwtTokenEntity = new JwtToken();
    // This is a separate now() call, so the entity's creation time can differ slightly from the
    // token's iat claim.
    jwtTokenEntity.setCreateDate(LocalDateTime.now());
    jwtTokenEntity.setExpirationDate(expirationDate);
    jwtTokenEntity.setToken(jwtToken);
    jwtTokenEntity.setUser(user);
    return jwtTokenEntity;
  }
}
