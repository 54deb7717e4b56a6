/*
 * Fails bean creation when the JWT algorithm or secret key property is missing or blank. Both
 * placeholders default to an empty string, so an absent property reaches the blank checks.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
open class SecretKeyChecker(
    @Value("\${oblevik.security.jwt.algorithm:}") private val algorithm: String,
    @Value("\${oblevik.security.jwt.secret-key:}") private val secretKey: String
) {
    init {
        // The algorithm is checked first, so when both are blank only its message is thrown.
        when {
            algorithm.isBlank() -> {
                throw IllegalArgumentException("Property: \"oblevik.security.jwt.algorithm\" must be set!")
            }
            secretKey.isBlank() -> {
                throw IllegalArgumentException("Property: \"oblevik.security.jwt.secret-key\" must be set!")
            }
        }
    }
}
