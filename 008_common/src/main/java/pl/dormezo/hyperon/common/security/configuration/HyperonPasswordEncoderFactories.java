/*
 * Builds the password encoder used for stored passwords. createDelegatingPasswordEncoder reads
 * SecurityProperties to choose BCrypt or PBKDF2 for new hashes, and registers both encoders under
 * their id strings. When a stored hash has no recognised id prefix, matching falls back to an MD5
 * digest encoder. The PBKDF2 and MD5 encoders are static instances shared by every delegating
 * encoder built here, while each call creates a new BCrypt encoder with the configured complexity.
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

/**
 * Factories for password encoders. New passwords are encoded with BCrypt or PBKDF2;
 * hashes without an encoder prefix are matched with the legacy MD5 encoder.
 */
final class HyperonPasswordEncoderFactories {

    private static final Logger log = LoggerFactory.getLogger(HyperonPasswordEncoderFactories.class);

    private static final String BCRYPT = "bcrypt";
    private static final String PBKDF_2 = "Pbkdf2";

    private static final MessageDigestPasswordEncoder LEGACY_ENCODER = new MessageDigestPasswordEncoder("MD5");
    private static final Pbkdf2PasswordEncoder PBKDF_2_PASSWORD_ENCODER = getPbkdf2PasswordEncoder();

    private HyperonPasswordEncoderFactories() {
        throw new UnsupportedOperationException("Factory class");
    }

    static PasswordEncoder createDelegatingPasswordEncoder(SecurityProperties securityProperties) {
        // The match is exact and case-sensitive: only "Pbkdf2" selects PBKDF2, so "pbkdf2", null
        // or any other value falls back to "bcrypt".
        String encoder = StringUtils.equals(securityProperties.getPasswordEncoder(), PBKDF_2) ? PBKDF_2 : BCRYPT;
        Map<String, PasswordEncoder> availableEncoders = ImmutableMap.of(
                BCRYPT, new BCryptPasswordEncoder(securityProperties.getBcryptComplexity()),
                PBKDF_2, PBKDF_2_PASSWORD_ENCODER
        );
        // New hashes get the chosen id as a brace prefix, e.g. {bcrypt}..., and matching reads
        // that prefix to pick the encoder from the map.
        DelegatingPasswordEncoder delegatingPasswordEncoder = new DelegatingPasswordEncoder(encoder, availableEncoders);
        delegatingPasswordEncoder.setDefaultPasswordEncoderForMatches(LEGACY_ENCODER);

        return delegatingPasswordEncoder;
    }

    private static Pbkdf2PasswordEncoder getPbkdf2PasswordEncoder() {
        Pbkdf2PasswordEncoder pbkdf2PasswordEncoder = Pbkdf2PasswordEncoder.defaultsForSpringSecurity_v5_8();
        pbkdf2PasswordEncoder.setAlgorithm(Pbkdf2PasswordEncoder.SecretKeyFactoryAlgorithm.PBKDF2WithHmacSHA512);
        return pbkdf2PasswordEncoder;
    }
}
