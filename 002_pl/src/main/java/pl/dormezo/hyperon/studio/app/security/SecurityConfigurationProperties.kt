package pl.dormezo.hyperon.studio.app.security

import com.auth0.jwt.algorithms.Algorithm
import java.time.temporal.ChronoUnit
import org.springframework.boot.context.properties.ConfigurationProperties
import org.springframework.boot.context.properties.ConstructorBinding

/**
 * Constructor-bound from properties under oblevik.security, so values are fixed once created.
 * secretKey and algorithm are private and reach callers only as the Algorithm from getAlgorithm.
 */
@ConstructorBinding
@ConfigurationProperties(prefix = "oblevik.security")
data class SecurityConfigurationProperties(
    val passwordEncoder: PasswordEncoderProperties,
    val jwt: JWTProperties,
) {

    /**
     * When a property is absent, complexity defaults to 5 and the encoder name to bcrypt.
     */
    data class PasswordEncoderProperties(
        val complexity: Int = 5,
        val name: String = "bcrypt",
    )

    data class JWTProperties(
        val authenticationServer: Boolean = false,
        private val secretKey: String,
        private val algorithm: String,
        val accessTokenLifetime: Lifetime,
        val refreshTokenLifetime: Lifetime,
    ) {
        // Only HMAC256 is supported; any other value falls back to it.
        fun getAlgorithm(): Algorithm =
            if (this.algorithm == "HMAC256") {
                Algorithm.HMAC256(secretKey)
            } else {
                Algorithm.HMAC256(secretKey)
            }
    }

    data class Lifetime(
        val unit: ChronoUnit,
        val value: Long,
    )
}
