/*
 * Runs the studio's password reset and invitation flows end to end over HTTP, against a GreenMail
 * SMTP server that the companion object starts before the Spring context reads its port through
 * the dynamic properties. Each test creates a user, waits in mailTo for the message to that user's
 * address, cuts the token out of the mailed link with a regex and hands it to setPassword, which
 * retries until the token is taken. Logins with the old and new passwords then show which one
 * holds. The companion's AfterAll hook stops the SMTP server after the class.
 */
package pl.dormezo.hyperon.studio

import com.fasterxml.jackson.databind.JsonNode
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Test
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import org.springframework.test.annotation.DirtiesContext
import org.springframework.test.context.DynamicPropertyRegistry
import org.springframework.test.context.DynamicPropertySource
import java.net.ServerSocket
import javax.mail.internet.MimeMessage

/**
 * Password reset by mail: the studio started with sending on, mailing through a real SMTP server
 * (GreenMail on a free local port). Its own context, closed after the class so that its sender stops.
 */
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_CLASS)
class PasswordResetTest : StudioTestBase() {

    companion object {
        /**
         * ServerSocket(0) gets a free port from the OS, and use closes the socket at once so
         * GreenMail can bind that port. start() runs when the companion is initialised, so the
         * server is up before the property source reads its port.
         */
        private val smtp = GreenMail(ServerSetup(ServerSocket(0).use { it.localPort }, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
            .apply { start() }

        @JvmStatic
        @DynamicPropertySource
        fun mail(registry: DynamicPropertyRegistry) {
            // Turns token sending on and points the mail settings at the local GreenMail server.
            // The first test's regex expects the mailed link to begin with the studio url set
            // here.
            registry.add("oblevik.studio.security.password.send-reset-tokens") { "true" }
            registry.add("oblevik.studio.url") { "http://studio.test" }
            registry.add("oblevik.studio.mail.from") { "studio@example.com" }
            registry.add("oblevik.studio.mail.host") { "127.0.0.1" }
            registry.add("oblevik.studio.mail.port") { smtp.smtp.port }
            // Both sender delays are set to one second, so the sender runs soon after start and
            // then every second, well inside mailTo's wait.
            registry.add("hyperon.studio.reset-password-token-sender.initial-delay-in-seconds") { "1" }
            registry.add("hyperon.studio.reset-password-token-sender.delay-in-seconds") { "1" }
        }

        @JvmStatic
        @AfterAll
        fun stopSmtp() = smtp.stop()
    }

    private val strong = "Strong-Pass-2026!"

    /** The mail sent to the address, waited for up to 20 s. */
    private fun mailTo(email: String): MimeMessage {
        // 100 tries with 200 ms sleeps make the 20 s limit. lastOrNull takes the newest matching
        // message, and recipients are compared by their exact string form.
        repeat(100) {
            smtp.receivedMessages.lastOrNull { it.allRecipients.any { r -> r.toString() == email } }?.let { return it }
            Thread.sleep(200)
        }
        throw AssertionError("no mail to $email")
    }

    /** Sets the password with the mailed token; the sender marks a token active just after its mail has gone. */
    private fun setPassword(token: String, password: String): JsonNode {
        // Up to 50 tries 100 ms apart, about 5 s. Any answer outside 2xx counts as not yet taken
        // and is retried, so the AssertionError comes only after every try fails.
        repeat(50) {
            val set = call(HttpMethod.POST, "/set-password", null, mapOf("token" to token, "newPassword" to password))
            if (set.statusCode.is2xxSuccessful) return set.body!!
            Thread.sleep(100)
        }
        throw AssertionError("token $token not taken")
    }

    private fun login(user: String, password: String) =
        call(HttpMethod.POST, "/login", null, mapOf("username" to user, "password" to password)).statusCode

    @Test
    fun resetMailedAndPasswordSetWithItsToken() {
        val login = "${X}reset"
        val email = "$login@example.com"
        assertThat(call(HttpMethod.POST, "/users", token(), mapOf("userLogin" to login, "firstName" to "F", "lastName" to "L",
            "email" to email, "password" to strong, "initialPasswordStatus" to "TYPE_PASSWORD", "roles" to setOf("ADMIN")))
            .statusCode.is2xxSuccessful).isTrue()

        // The reset request goes without an access token, as a user who cannot log in would send
        // it.
        val reset = call(HttpMethod.POST, "/reset-password", null, mapOf("email" to email))
        assertThat(reset.body!!["status"].asText()).isEqualTo("SUCCESS")

        val mail = mailTo(email)
        assertThat(mail.from.single().toString()).isEqualTo("studio@example.com")
        assertThat(mail.subject).isEqualTo("Reset your password")
        val body = mail.content.toString()
        assertThat(body).contains("Hello $login")
        // The group takes word characters and hyphens after token=, so the link must start with
        // the configured studio url for find to match; a miss fails on the non-null assertion.
        val token = Regex("http://studio\\.test/reset-password\\?token=([\\w-]+)").find(body)!!.groupValues[1]

        val newPassword = "Reset-Pass-2026!"
        assertThat(setPassword(token, newPassword)["status"].asText()).isEqualTo("SUCCESS")
        assertThat(login(login, newPassword)).isEqualTo(HttpStatus.OK)
        // The old password no longer logs in once the new one is set.
        assertThat(login(login, strong)).isNotEqualTo(HttpStatus.OK)

        // the token is closed once used
        val again = call(HttpMethod.POST, "/set-password", null, mapOf("token" to token, "newPassword" to "Other-Pass-2026!"))
        // Reusing the token gives a 4xx with the studio's error code, and the password set before
        // still works.
        assertThat(again.statusCode.is4xxClientError).isTrue()
        assertThat(again.body.toString()).contains("INVALID_RESET_PASSWORD_TOKEN")
        assertThat(login(login, newPassword)).isEqualTo(HttpStatus.OK)
    }

    @Test
    fun invitedUserActivatedByTheMailedToken() {
        val login = "${X}invite"
        val email = "$login@example.com"
        // No password is sent here: with SEND_RESET_TOKEN_TO_EMAIL the user stays NEW_UNACTIVATED
        // until the mailed token is used, and becomes ACTIVE afterwards.
        assertThat(call(HttpMethod.POST, "/users", token(), mapOf("userLogin" to login, "firstName" to "F", "lastName" to "L",
            "email" to email, "initialPasswordStatus" to "SEND_RESET_TOKEN_TO_EMAIL", "roles" to setOf("ADMIN")))
            .statusCode.is2xxSuccessful).isTrue()
        assertThat(get("/users/$login")["status"].asText()).isEqualTo("NEW_UNACTIVATED")

        val mail = mailTo(email)
        assertThat(mail.subject).isEqualTo("Set your password")
        // This regex matches only from the link's path, so it does not depend on the studio url.
        val token = Regex("reset-password\\?token=([\\w-]+)").find(mail.content.toString())!!.groupValues[1]
        assertThat(setPassword(token, strong)["status"].asText()).isEqualTo("SUCCESS")
        assertThat(get("/users/$login")["status"].asText()).isEqualTo("ACTIVE")
        assertThat(login(login, strong)).isEqualTo(HttpStatus.OK)
    }
}
