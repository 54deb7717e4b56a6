/*
 * Replaces the form-parameter login of UsernamePasswordAuthenticationFilter with a login read from
 * a JSON body. The body is read into a UserLoginRequest, the username is checked against
 * LoginAttemptHolder, and only then are the credentials handed to the AuthenticationManager.
 */
package pl.dormezo.hyperon.studio.app.security

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import org.springframework.security.authentication.AuthenticationManager
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.core.Authentication
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter
import pl.dormezo.hyperon.common.security.LoginAttemptHolder
import pl.dormezo.hyperon.studio.app.security.vo.UserLoginRequest
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse

class UsernamePasswordAccessTokenProviderFilter(
        authenticationManager: AuthenticationManager?,
        private val objectMapper: ObjectMapper,
        private val loginAttemptHolder: LoginAttemptHolder
) : UsernamePasswordAuthenticationFilter(authenticationManager) {

    override fun attemptAuthentication(request: HttpServletRequest, response: HttpServletResponse): Authentication {
        // The request stream can be read only once, and a malformed or missing body makes Jackson
        // throw before any limit check or authentication.
        val userLoginRequest = objectMapper.readValue<UserLoginRequest>(request.inputStream)
        checkRateLimit(userLoginRequest)
        return authenticationManager.authenticate(
                UsernamePasswordAuthenticationToken(userLoginRequest.username, userLoginRequest.password))
    }

    private fun checkRateLimit(request: UserLoginRequest) {
        // The check is keyed on the username exactly as sent, so a user over the limit is rejected
        // without their password ever being checked.
        if (loginAttemptHolder.reachedAttemptsLimit(request.username)) {
            throw LoginAttemptsLimitExceededException(request.username)
        }
    }
}
