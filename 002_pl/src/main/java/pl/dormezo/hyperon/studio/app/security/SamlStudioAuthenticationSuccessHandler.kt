/*
 * Completes a SAML login by returning an HTML page that immediately submits the new refresh token
 * to tokenDestinationUrl followed by /login/token. onAuthenticationSuccess casts the principal to
 * StudioUserDetails, asks AccessTokenService for the token map, and writes the page that print
 * builds as text/html.
 */
package pl.dormezo.hyperon.studio.app.security

import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import org.springframework.security.core.Authentication
import org.springframework.security.web.authentication.AuthenticationSuccessHandler
import org.springframework.web.util.HtmlUtils
import pl.dormezo.hyperon.studio.app.security.auth.jwt.AccessTokenService
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails

class SamlStudioAuthenticationSuccessHandler(
    private val accessTokenService: AccessTokenService,
    private val samlProperties: SamlProperties,
) : AuthenticationSuccessHandler {

    override fun onAuthenticationSuccess(
        request: HttpServletRequest,
        response: HttpServletResponse,
        authentication: Authentication
    ) {
        // The cast throws ClassCastException if the authentication carries a principal of another
        // type, so SAML authentication must yield StudioUserDetails.
        val user = authentication.principal as StudioUserDetails
        response.contentType = "text/html"
        response.writer.write(print(accessTokenService.createTokens(user)))
    }

    /**
     * Only the refreshToken entry of the map is used, and if it is missing the !! throws a
     * NullPointerException. The value is HTML-escaped because it is placed inside an attribute
     * value.
     */
    private fun print(token: Map<String, String>): String {
        val builder = StringBuilder()
        builder.append("<!DOCTYPE html>\n")
        builder.append("<html>\n")
        builder.append("    <head>\n")
        builder.append("        <meta charset=\"utf-8\" />\n")
        builder.append("    </head>\n")

        // The onload script submits the form at once. The noscript note and the Continue button
        // let users without JavaScript submit the form by hand.
        builder.append("    <body onload=\"document.forms[0].submit()\">\n")
        builder.append("        <noscript>\n")
        builder.append("            <p>\n")
        builder.append("                <strong>Note:</strong> Since your browser does not support JavaScript,\n")
        builder.append("                you must press the Continue button once to proceed.\n")
        builder.append("            </p>\n")
        builder.append("        </noscript>\n")

        builder.append("        \n")

        val tokenEndpoint: String = samlProperties.tokenDestinationUrl + "/login/token"
        // Because the form uses GET, the browser sends the refresh token as a query parameter in
        // the request to the token endpoint.
        builder.append("        <form action=\"").append(tokenEndpoint).append("\" method=\"get\">\n")
        builder.append("            <div>\n")
        builder.append("                <input type=\"hidden\" name=\"")
            .append("refreshToken").append("\" ")
            .append("value=\"").append(HtmlUtils.htmlEscape(token["refreshToken"]!!)).append("\"/>\n")

        builder.append("            </div>\n")
        builder.append("            <noscript>\n")
        builder.append("                <div>\n")
        builder.append("                    <input type=\"submit\" value=\"Continue\"/>\n")
        builder.append("                </div>\n")
        builder.append("            </noscript>\n")
        builder.append("        </form>\n")
        builder.append("        \n")
        builder.append("    </body>\n")
        builder.append("</html>")
        return builder.toString()
    }
}
