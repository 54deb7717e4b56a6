/*
 * Reacts to each Spring Security authentication failure event. For username/password attempts it
 * logs the principal, increments that principal's counter in LoginAttemptHolder, then stores a
 * login event through CreateLoginEventPort. Any other authentication type is only logged as an
 * error and stops there. A login event is stored only when a principal exists and the exception
 * maps to a known LoginEventType.
 */
package pl.dormezo.hyperon.studio.app.security

import mu.KotlinLogging
import org.springframework.context.ApplicationListener
import org.springframework.security.authentication.AccountStatusException
import org.springframework.security.authentication.BadCredentialsException
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.authentication.event.AbstractAuthenticationFailureEvent
import org.springframework.security.core.AuthenticationException
import pl.dormezo.hyperon.common.security.LoginAttemptHolder
import pl.dormezo.hyperon.studio.app.user.out.port.CreateLoginEvent
import pl.dormezo.hyperon.studio.app.user.out.port.CreateLoginEventPort
import pl.dormezo.hyperon.studio.app.user.out.port.LoginEventType

class StudioFailureLoginListener(
    private val createLoginEventPort: CreateLoginEventPort,
    private val loginAttemptHolder: LoginAttemptHolder,
) :
    ApplicationListener<AbstractAuthenticationFailureEvent> {

    override fun onApplicationEvent(event: AbstractAuthenticationFailureEvent) {
        // Only username/password tokens are counted and recorded; other kinds end here.
        if (event.authentication !is UsernamePasswordAuthenticationToken) {
            logger.error("Unknown authentication object ${event.authentication.javaClass}")
            return
        }
        val authentication = event.authentication
        val principal = authentication?.principal
        logger.warn("User $principal authentication failed: ${event.exception.message}")
        // The counter key is principal.toString(), so a null principal is counted under the string
        // "null".
        loginAttemptHolder.incrementAttempt(principal.toString())
        saveLoggingEvent(event)
    }

    private fun saveLoggingEvent(event: AbstractAuthenticationFailureEvent) {
        val authentication = event.authentication
        val username = authentication?.principal
        val exception = event.exception
        val loggedType = getFailureType(exception)

        if (shouldSaveEvent(username, loggedType)) {
            // The !! cannot fail because shouldSaveEvent has already checked loggedType, but the
            // compiler cannot carry that null check across the call.
            createLoginEventPort.handle(CreateLoginEvent(username.toString(), loggedType!!))
        }
    }

    private fun shouldSaveEvent(username: Any?, loggedType: LoginEventType?) =
        username != null && loggedType != null

    /**
     * Example: a DisabledException is an AccountStatusException and maps to ACCOUNT_INACTIVE,
     * while any exception outside both branches maps to null and is not stored.
     */
    private fun getFailureType(exception: AuthenticationException) =
        when (exception) {
            is AccountStatusException -> LoginEventType.ACCOUNT_INACTIVE
            is BadCredentialsException -> LoginEventType.BAD_CREDENTIALS
            else -> null
        }

    companion object {
        private val logger = KotlinLogging.logger {}
    }
}
