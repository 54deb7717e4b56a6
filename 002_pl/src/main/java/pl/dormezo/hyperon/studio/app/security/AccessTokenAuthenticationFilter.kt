package pl.dormezo.hyperon.studio.app.security

import com.auth0.jwt.JWT
import com.auth0.jwt.interfaces.DecodedJWT
import com.fasterxml.jackson.databind.ObjectMapper
import mu.KLogger
import mu.KotlinLogging
import org.springframework.http.HttpHeaders.AUTHORIZATION
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.core.authority.SimpleGrantedAuthority
import org.springframework.security.core.context.SecurityContextHolder
import org.springframework.security.web.util.matcher.AntPathRequestMatcher
import org.springframework.web.filter.OncePerRequestFilter
import pl.dormezo.hyperon.studio.app.exception.UnauthorizedException
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails
import pl.dormezo.hyperon.studio.app.security.vo.SystemUserPreferences
import javax.servlet.FilterChain
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse

class AccessTokenAuthenticationFilter(
        private val securityProperties: SecurityConfigurationProperties,
        private val objectMapper: ObjectMapper,
        private val unsecuredPaths: List<String>,
        private val authorizationFacade: AuthorizationFacade,
        private val securityType: String) : OncePerRequestFilter() {

    companion object {
        const val BEARER_PREFIX = "Bearer "
        private val log: KLogger = KotlinLogging.logger {}
    }

    override fun doFilterInternal(request: HttpServletRequest, response: HttpServletResponse, filterChain: FilterChain) {
        val isExcludedPath = isExcludedPath(request)
        if (isExcludedPath) {
            log.trace { "Path: ${request.requestURI} is permitted for all - token checking skipped" }
            filterChain.doFilter(request, response)
            return
        }
        // Only a header that begins exactly with "Bearer ", with a capital B and a trailing space,
        // counts; a null header counts as absent.
        if (!doesContainAuthHeader(request)) {
            log.debug { "Authorization header does not exist or contains wrong schema name" }
            response.status = HttpStatus.UNAUTHORIZED.value()
            return
        }
        val header = request.getHeader(AUTHORIZATION)
        // The earlier check guarantees the prefix is present, so "Bearer abc.def" yields
        // "abc.def".
        val token = header.substring(BEARER_PREFIX.length)
        // A verifier is built for each request, and verify throws before any claim is read if the
        // token does not check out.
        val jwtVerifier = JWT.require(securityProperties.jwt.getAlgorithm()).build()
        try {
            val decodedJWT = jwtVerifier.verify(token)
            val authorities = mapAuthorities(decodedJWT)
            val user = createStudioUser(decodedJWT, authorities)
            val userBasedOnSecurityType = getStudioUserDetailsBasedOnSecurityType(user)
            log.debug { "Authenticated user: $userBasedOnSecurityType" }
            // The context is set before checkSystemAccess, so the authenticated user is already in
            // place when that check runs.
            setSecurityContext(userBasedOnSecurityType)
            // Logout requests are still authenticated but skip the system access check.
            if (!AntPathRequestMatcher("/logout/**").matches(request)) {
                authorizationFacade.checkSystemAccess();
            }
        } catch (e: UnauthorizedException) {
            log.error { "Authorization failed! Reason: ${e.message}" }
            prepareErrorResponse(e, response, HttpStatus.FORBIDDEN)
            return
        } catch (e: Exception) {
            log.error { "Authentication failed! Reason: ${e.message}" }
            prepareErrorResponse(e, response, HttpStatus.UNAUTHORIZED)
            return
        }
        filterChain.doFilter(request, response)
    }

    private fun getStudioUserDetailsBasedOnSecurityType(user: StudioUserDetails): StudioUserDetails {
        // The comparison ignores case, so "SAML" also selects the wrapper.
        return if (securityType.lowercase() == "saml") {
            SamlStudioUserDetailsWrapper(user)
        } else {
            user
        }
    }

    private fun prepareErrorResponse(e: Exception, response: HttpServletResponse, httpStatus: HttpStatus) {
        response.status = httpStatus.value()
        response.contentType = MediaType.APPLICATION_JSON_VALUE
        // The body is a one-entry JSON object under "message"; a null exception message is written
        // as null.
        objectMapper.writeValue(response.outputStream, hashMapOf("message" to e.message))
    }

    private fun setSecurityContext(user: StudioUserDetails) {
        // The credentials are empty because the verified token was the proof, and the authorities
        // come from the JWT claim.
        val authentication = UsernamePasswordAuthenticationToken(user, "", user.authorities)
        SecurityContextHolder.getContext().authentication = authentication
    }

    private fun createStudioUser(decodedJWT: DecodedJWT, authorities: List<SimpleGrantedAuthority>): StudioUserDetails {
        val subject = decodedJWT.subject
        val status = decodedJWT.getClaim("status").asString()
        // valueOf needs the status claim to match a Status constant exactly; any other value
        // throws and ends as a 401.
        return StudioUserDetails(subject, "", StudioUserDetails.Status.valueOf(status), authorities, SystemUserPreferences(emptyMap()))
    }

    private fun mapAuthorities(decodedJWT: DecodedJWT): List<SimpleGrantedAuthority> {
        val roles: Array<out String> = decodedJWT.getClaim("authorities").asArray(String::class.java)
        return roles.asSequence()
                .map(::SimpleGrantedAuthority)
                .toList()
    }

    private fun doesContainAuthHeader(request: HttpServletRequest): Boolean {
        val header = request.getHeader(AUTHORIZATION)
        return header?.startsWith(BEARER_PREFIX) ?: false
    }

    private fun isExcludedPath(request: HttpServletRequest): Boolean {
        // The patterns are recompiled for each request, and one match is enough to skip
        // authentication.
        return unsecuredPaths
                .map(::AntPathRequestMatcher)
                .any { it.matches(request) }
    }

}
