/*
 * Answers a failed authentication by logging the exception message and setting only the HTTP
 * status. It sends 429 for a LoginAttemptsLimitExceededException and 401 for any other
 * AuthenticationException, and writes no body.
 */
package pl.dormezo.hyperon.studio.app.security

import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import mu.KotlinLogging
import org.springframework.http.HttpStatus
import org.springframework.security.core.AuthenticationException
import org.springframework.security.web.authentication.AuthenticationFailureHandler

class StudioAuthenticationFailureHandler : AuthenticationFailureHandler {
    override fun onAuthenticationFailure(
        request: HttpServletRequest,
        response: HttpServletResponse,
        exception: AuthenticationException,
    ) {
        logger.warn("Authentication failure: ${exception.message}")
        // Checked first so that throttled logins are told apart from wrong credentials; subclasses
        // of this exception also get 429.
        if (exception is LoginAttemptsLimitExceededException) {
            response.status = HttpStatus.TOO_MANY_REQUESTS.value()
        } else {
            response.status = HttpStatus.UNAUTHORIZED.value()
        }
    }

    companion object {
        private val logger = KotlinLogging.logger {}
    }
}
