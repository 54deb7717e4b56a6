package pl.dormezo.hyperon.studio.app.security

import org.springframework.boot.context.properties.ConfigurationProperties
import org.springframework.boot.context.properties.ConstructorBinding

/**
 * Bound from oblevik.studio.security.cas. Every field is non-null, so a missing property fails
 * startup.
 */
@ConfigurationProperties(prefix = "oblevik.studio.security.cas")
@ConstructorBinding
@CasCondition
data class CasProperties(
    val serverUrl: String,
    val logoutUrl: String,
    val loginUrl: String,
    val baseUrl: String,
    val tokenDestinationUrl: String,
)
