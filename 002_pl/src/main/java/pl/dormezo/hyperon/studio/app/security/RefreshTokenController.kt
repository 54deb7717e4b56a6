/*
 * Exchanges a refresh token, sent as a bearer Authorization header, for new tokens. A request
 * passes format checks, then signature verification with the configured JWT algorithm, then a
 * check that the token is still stored for its subject. Only then is the user loaded and new
 * tokens built. A failed format or storage check returns 401 with a message.
 */
package pl.dormezo.hyperon.studio.app.security

import com.auth0.jwt.JWT
import io.swagger.v3.oas.annotations.tags.Tag
import mu.KotlinLogging
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.context.annotation.Profile
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestHeader
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.security.auth.jwt.AccessTokenService
import pl.dormezo.hyperon.studio.app.security.auth.jwt.RefreshTokenRepository
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails

/**
 * The bean is registered only when the "prod" profile is active, or both "test" and "secured" are,
 * and the authentication-server property is "true".
 */
@RestController
@Tag(name = "Security")
@Profile("prod", "test & secured")
@ConditionalOnProperty(
    name = ["oblevik.security.jwt.authentication-server"],
    havingValue = "true"
)
class RefreshTokenController(
    private val getUserInfoPort: GetStudioUserDetailsPort,
    private val securityProperties: SecurityConfigurationProperties,
    private val accessTokenService: AccessTokenService,
    private val refreshTokenRepository: RefreshTokenRepository,

    ) {

    @PostMapping("/token/refresh", produces = ["application/json"])
    fun refreshToken(@RequestHeader("Authorization") authHeader: String): ResponseEntity<Map<String, String>> {

        RequestLogger.logRequest(logger)
        // An empty header is rejected before any parsing, so substring(7) never runs on it.
        if (authHeader.isEmpty()) {
            return invalidTokenResponse("Refresh token is empty")
        }
        // Case is ignored, so "bearer abc" also passes, and because the prefix is always 7
        // characters the strip below still yields "abc".
        if (!authHeader.startsWith("Bearer ", ignoreCase = true)) {
            return invalidTokenResponse("Refresh token is not a bearer token")
        }

        // strips the "Bearer " prefix
        val token = authHeader.substring(7)
        // verify throws rather than returning when the signature or standard claims fail, so such
        // tokens never reach the storage lookup and are not answered by invalidTokenResponse.
        val jwtVerifier = JWT.require(securityProperties.jwt.getAlgorithm()).build()
        val decodedJWT = jwtVerifier.verify(token)

        // A correctly signed token is still refused unless the repository holds this exact string
        // for the subject.
        if (!refreshTokenRepository.exists(decodedJWT.subject, token)) {
            return invalidTokenResponse("Invalid refresh token for user ${decodedJWT.subject}")
        }

        // The cast fails if the port returns details of another type.
        val user = getUserInfoPort.loadUserByUsername(decodedJWT.subject) as StudioUserDetails

        // The presented refresh token is passed along with the user when building the response
        // map.
        val tokens = accessTokenService.createTokens(user,token)

        return ResponseEntity.ok(tokens)
    }

    /**
     * Every rejection is logged at info level and answered with status 401 and a body of the form
     * {"message": ...}.
     */
    private fun invalidTokenResponse(message: String): ResponseEntity<Map<String, String>> {
        logger.info { "Invalid refresh token: $message" }
        return ResponseEntity(hashMapOf("message" to message), HttpStatus.UNAUTHORIZED)
    }

    companion object {
        private val logger = KotlinLogging.logger {}
    }


}
