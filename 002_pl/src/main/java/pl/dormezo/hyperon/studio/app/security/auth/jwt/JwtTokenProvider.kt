/*
 * Builds and signs two JWTs for a user with the algorithm from the JWT properties. The access
 * token carries the login as subject, an expiry, the status name and the authorities as strings;
 * the refresh token carries only subject and expiry. Each lifetime is added to the current
 * instant, which is read separately for each token.
 */
package pl.dormezo.hyperon.studio.app.security.auth.jwt

import com.auth0.jwt.JWT
import pl.dormezo.hyperon.studio.app.security.SecurityConfigurationProperties
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails
import java.time.Instant

class JwtTokenProvider(
    private val jwtProperties: SecurityConfigurationProperties.JWTProperties,
) {
    internal fun generateTokens(user: StudioUserDetails): JwtTokens {
        // Each expiry is computed once and used both in the signed token and in JwtToken, so they
        // share one Instant; for example, a 15 MINUTES lifetime at 10:00:00 gives 10:15:00.
        val accessTokenExpiration = accessTokenExpiration()
        val refreshTokenExpiration = refreshTokenExpiration()
        return JwtTokens(
            JwtTokens.JwtToken(value = createAccessToken(user, accessTokenExpiration), expiration = accessTokenExpiration),
            JwtTokens.JwtToken(value = createRefreshToken(user, refreshTokenExpiration), expiration = refreshTokenExpiration)
        )
    }

    private fun createAccessToken(user: StudioUserDetails, expiration: Instant): String {
        return JWT.create()
            .withSubject(user.login)
            .withExpiresAt(expiration)
            .withClaim(STATUS_CLAIM, user.status.name)
            .withClaim(AUTHORITIES_CLAIM, user.authorities.map { it.toString() })
            .sign(jwtProperties.getAlgorithm())
    }

    private fun createRefreshToken(user: StudioUserDetails, refreshTokenExpirationDate: Instant): String {
        return JWT.create()
            .withSubject(user.login)
            .withExpiresAt(refreshTokenExpirationDate)
            .sign(jwtProperties.getAlgorithm())
    }

    private fun accessTokenExpiration(): Instant =
        jwtProperties.accessTokenLifetime.let { Instant.now().plus(it.value, it.unit) }

    private fun refreshTokenExpiration(): Instant =
        jwtProperties.refreshTokenLifetime.let { Instant.now().plus(it.value, it.unit) }

    companion object {
        const val STATUS_CLAIM = "status"
        const val AUTHORITIES_CLAIM = "authorities"
    }
}
