/*
 * Holds Ant-style URL patterns, grouped into per-authentication-mode arrays, plus a private list
 * that isLoggingExcludedPath checks requests against. Each array reuses the same path constants.
 */
package pl.dormezo.hyperon.studio.app.logging

import javax.servlet.http.HttpServletRequest
import org.springframework.security.web.util.matcher.AntPathRequestMatcher

/**
 * Objects which contains all non secured paths depending on configured way of authentication.
 */
object NonSecuredPaths {
    const val LOGIN_PATH = "/login/**"
    const val LOGOUT_PATH = "/logout/**"
    private const val TOKENS_PATH = "/token/**"
    private const val SWAGGER_UI_PATH = "/swagger-ui/**"
    private const val SWAGGER_PATH = "/v3/api-docs/**"
    private const val ACTUATOR_PATH = "/actuator/**"
    /**
     * Without a wildcard, this matches only /info exactly and not /info/x.
     */
    private const val INFO_PATH = "/info"
    private const val RESET_PASSWORD_PATH = "/reset-password"
    private const val SET_PASSWORD_PATH = "/set-password"
    private const val SAML_PATH = "/saml/**"
    private const val SAML2_PATH = "/saml2/**"

    val jwtPaths: Array<String> = arrayOf(
        LOGIN_PATH, TOKENS_PATH, SWAGGER_PATH, SWAGGER_UI_PATH, ACTUATOR_PATH, INFO_PATH, RESET_PASSWORD_PATH,
        SET_PASSWORD_PATH
    )
    val samlPaths: Array<String> = arrayOf(
        LOGIN_PATH, TOKENS_PATH, SWAGGER_PATH, SWAGGER_UI_PATH, ACTUATOR_PATH, INFO_PATH, SAML2_PATH, SAML_PATH
    )
    val activeDirectoryPaths: Array<String> = arrayOf(
        LOGIN_PATH, TOKENS_PATH, SWAGGER_PATH, SWAGGER_UI_PATH, ACTUATOR_PATH, INFO_PATH
    )
    val casPaths: Array<String> = arrayOf(
        LOGIN_PATH, TOKENS_PATH, SWAGGER_PATH, SWAGGER_UI_PATH, ACTUATOR_PATH, INFO_PATH
    )

    /**
     * Contains every pattern from the four arrays above.
     */
    private val loggingExcluded: Array<String> = arrayOf(
        LOGIN_PATH, TOKENS_PATH, SWAGGER_PATH, SWAGGER_UI_PATH, ACTUATOR_PATH, INFO_PATH,
        RESET_PASSWORD_PATH, SET_PASSWORD_PATH, SAML2_PATH, SAML_PATH
    )

    /**
     * Builds a new matcher for each pattern on every call and returns true at the first pattern
     * that matches. For example, /saml2/acs matches and /api/x does not.
     */
    fun isLoggingExcludedPath(request: HttpServletRequest): Boolean {
        return loggingExcluded
            .map { AntPathRequestMatcher(it) }
            .any { it.matches(request) }
    }
}
