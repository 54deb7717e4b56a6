/*
 * Writes the JSON response after a successful login. A user whose password was generated gets
 * status 403 with a reset-password token and a localized message telling them to change it, and no
 * access tokens. Any other user gets the tokens created by AccessTokenService. The handler chooses
 * between these from the principal's isPasswordGenerated flag.
 */
package pl.dormezo.hyperon.studio.app.security

import com.fasterxml.jackson.databind.ObjectMapper
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
import org.springframework.security.core.Authentication
import org.springframework.security.web.authentication.AuthenticationSuccessHandler
import pl.dormezo.hyperon.studio.app.errorhandling.LocalizedMessageFactory
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.CreateActiveResetPasswordTokenEvent
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.CreateActiveResetPasswordTokenPort
import pl.dormezo.hyperon.studio.app.security.auth.jwt.AccessTokenService
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails

class JwtStudioAuthenticationSuccessHandler(
    private val accessTokenService: AccessTokenService,
    private val objectMapper: ObjectMapper,
    private val createActiveResetPasswordTokenPort: CreateActiveResetPasswordTokenPort,
    private val localizedMessageFactory: LocalizedMessageFactory,
) : AuthenticationSuccessHandler {
    /**
     * Keys of the JSON object sent in the forced-password-change response.
     */
    companion object {
        const val TOKEN = "token"
        const val MESSAGE = "message"
    }

    override fun onAuthenticationSuccess(
        request: HttpServletRequest,
        response: HttpServletResponse,
        authentication: Authentication,
    ) {
        // Assumes the authentication manager's principal is a StudioUserDetails; any other
        // principal type fails here with a ClassCastException.
        val user = authentication.principal as StudioUserDetails
        if (user.isPasswordGenerated) {
            createChangePasswordResponse(request, response, user)
        } else {
            createTokensResponse(response, user)
        }
    }

    private fun createTokensResponse(response: HttpServletResponse, user: StudioUserDetails) {
        // No status is set here, so the response keeps whatever status it already had when the
        // tokens are written.
        response.contentType = APPLICATION_JSON_VALUE
        objectMapper.writeValue(response.outputStream, accessTokenService.createTokens(user))
    }

    private fun createChangePasswordResponse(request: HttpServletRequest, response: HttpServletResponse, user: StudioUserDetails) {
        // Returns 403 even though the credentials were valid, so the client gets only a reset
        // token and must change its password before receiving access tokens.
        response.status = HttpStatus.FORBIDDEN.value()
        response.contentType = APPLICATION_JSON_VALUE
        objectMapper.writeValue(response.outputStream, changePasswordPathResponse(user.user.email, request))
    }

    /**
     * The message is resolved for request.locale, so its language follows the client's request
     * locale.
     */
    private fun changePasswordPathResponse(email: String, request: HttpServletRequest): Map<String, String> {
        return mapOf(
            TOKEN to token(email),
            MESSAGE to localizedMessageFactory.create(MessageCode.FORCE_PASSWORD_CHANGE_MESSAGE, request.locale)
        )
    }

    /**
     * A new reset-password token is created through the port for this email on every such login.
     */
    private fun token(email: String): String {
        return createActiveResetPasswordTokenPort.handle(CreateActiveResetPasswordTokenEvent(email))
    }
}
