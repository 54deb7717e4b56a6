/*
 * Builds the application's password encoder: a DelegatingPasswordEncoder that hashes new passwords
 * with PBKDF2 or bcrypt and picks the encoder for a stored hash from its {id} prefix. Stored
 * hashes with no prefix, or with an id that is not mapped, are checked with an MD5 message-digest
 * encoder. The PBKDF2 encoder is one static instance shared by every call, while each call builds
 * a new bcrypt encoder with the configured strength.
 */
package pl.dormezo.hyperon.common.security.configuration;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.DelegatingPasswordEncoder;
import org.springframework.security.crypto.password.MessageDigestPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.crypto.password.Pbkdf2PasswordEncoder;

final class HyperonPasswordEncoderFactories {

  private static final Logger log = LoggerFactory.getLogger(HyperonPasswordEncoderFactories.class);
  private static final String BCRYPT = "bcrypt";
  private static final String PBKDF_2 = "Pbkdf2";
  private static final MessageDigestPasswordEncoder LEGACY_ENCODER = new MessageDigestPasswordEncoder("MD5");
  /**
   * Built once at class load, so every delegating encoder from this class shares this instance.
   */
  private static final Pbkdf2PasswordEncoder PBKDF_2_PASSWORD_ENCODER = getPbkdf2PasswordEncoder();

  private HyperonPasswordEncoderFactories() {
    throw new UnsupportedOperationException("Factory class");
  }

  static PasswordEncoder createDelegatingPasswordEncoder(SecurityProperties securityProperties) {
    // The comparison is null-safe and case-sensitive: "Pbkdf2" selects PBKDF2, while "pbkdf2",
    // null or any other value falls back to bcrypt.
    String encoder = StringUtils.equals(securityProperties.getPasswordEncoder(), PBKDF_2) ? PBKDF_2 : BCRYPT;
    Map<String, PasswordEncoder> availableEncoders = ImmutableMap.of(BCRYPT, new BCryptPasswordEncoder(securityProperties.getBcryptComplexity()),
                                                                     PBKDF_2, PBKDF_2_PASSWORD_ENCODER);
    DelegatingPasswordEncoder delegatingPasswordEncoder = new DelegatingPasswordEncoder(encoder, availableEncoders);
    // Used by matches for hashes without a recognised prefix; new hashes are never produced with
    // MD5.
    delegatingPasswordEncoder.setDefaultPasswordEncoderForMatches(LEGACY_ENCODER);
    return delegatingPasswordEncoder;
  }

  private static Pbkdf2PasswordEncoder getPbkdf2PasswordEncoder() {
    Pbkdf2PasswordEncoder pbkdf2PasswordEncoder = new Pbkdf2PasswordEncoder();
    pbkdf2PasswordEncoder.setAlgorithm(Pbkdf2PasswordEncoder.SecretKeyFactoryAlgorithm.PBKDF2WithHmacSHA512);
    return pbkdf2PasswordEncoder;
  }
}
