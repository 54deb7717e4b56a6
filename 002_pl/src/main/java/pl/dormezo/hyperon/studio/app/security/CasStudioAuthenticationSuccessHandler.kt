/*
 * After a successful CAS login, this handler issues tokens for the authenticated user and
 * redirects the browser to the configured token destination, passing the refresh token in the
 * query string.
 */
package pl.dormezo.hyperon.studio.app.security

import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import org.springframework.security.core.Authentication
import org.springframework.security.web.authentication.AuthenticationSuccessHandler
import org.springframework.web.util.HtmlUtils
import pl.dormezo.hyperon.studio.app.security.auth.jwt.AccessTokenService
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails

class CasStudioAuthenticationSuccessHandler(
    private val accessTokenService: AccessTokenService,
    private val casProperties: CasProperties,
) : AuthenticationSuccessHandler {

    override fun onAuthenticationSuccess(
        request: HttpServletRequest,
        response: HttpServletResponse,
        authentication: Authentication,
    ) {
        // If the principal is not a StudioUserDetails, this cast throws.
        val user = authentication.principal as StudioUserDetails
        response.sendRedirect("${casProperties.tokenDestinationUrl}/login/token?refreshToken=${HtmlUtils.htmlEscape(getRefreshToken(user))}")
    }

    private fun getRefreshToken(user: StudioUserDetails): String {
        // Only the refreshToken entry of the created tokens is used, and a missing entry makes the
        // cast throw.
        return accessTokenService.createTokens(user)["refreshToken"] as String
    }
}
