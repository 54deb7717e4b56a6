package pl.dormezo.hyperon.studio.app.security

import org.springframework.boot.context.properties.ConfigurationProperties
import org.springframework.boot.context.properties.ConstructorBinding

/**
 * Bound once at startup from oblevik.studio.security.active-directory, and only when
 * ActiveDirectoryCondition holds.
 */
@ConstructorBinding
@ConfigurationProperties(prefix = "oblevik.studio.security.active-directory")
@ActiveDirectoryCondition
data class ActiveDirectoryProperties(
    val domain: String,
    val url: String,
    val rootDn: String
) {
}
