/*
 * Holds the oblevik.studio settings that decide whether password reset tokens are sent by mail
 * and, if so, which base url and sender address to use. The object is checked once when it is
 * bound, and callers then query it through the accessor methods.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken

import mu.KotlinLogging
import org.springframework.boot.context.properties.ConfigurationProperties
import org.springframework.boot.context.properties.ConstructorBinding

@ConstructorBinding
@ConfigurationProperties(prefix = "oblevik.studio")
data class PasswordTokenProperties(
    private val security: Security = Security(Password(sendResetTokens = false)),
    private val url: String?,
    private val mail: Mail?
) {

    data class Security(val password: Password)

    data class Password(val sendResetTokens: Boolean)

    data class Mail(val from: String)

    /**
     * Defaults to false when no security block is configured, because the constructor default
     * supplies Password(sendResetTokens = false).
     */
    fun shouldSendResetTokens() = security.password.sendResetTokens

    /**
     * Throws UnsupportedOperationException only when no mail block was bound; a mail.from that is
     * set while sending is off is still returned.
     */
    fun getResetPasswordMailFrom() =
        mail?.from ?: throw UnsupportedOperationException("Unsupported for sendResetTokens = false")

    @Suppress("unused")
    fun getUrl() = url ?: throw UnsupportedOperationException("Unsupported for sendResetTokens = false")

    init {
        // url and mail sender are mandatory only when reset tokens are sent by mail
        if (security.password.sendResetTokens) {
            require(!url.isNullOrBlank()) { "send-reset-tokens is set to true but oblevik.studio.url property is missing or blank" }
            require(mail != null && mail.from.isNotBlank()) { "send-reset-tokens is set to true but oblevik.studio.mail.from property is missing or blank" }
            logger.info { """Loaded property: "oblevik.studio.url" with value: $url""" }
            logger.info { """Loaded property: "oblevik.studio.mail.from" with value: ${mail.from}""" }
        }
    }

    companion object {
        private val logger = KotlinLogging.logger {}
    }
}
