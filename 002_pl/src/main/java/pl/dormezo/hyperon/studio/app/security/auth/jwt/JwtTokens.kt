/*
 * Pairs the access and refresh tokens with their expirations; toMap keeps only the two token
 * strings, keyed accessToken and refreshToken, and drops the expirations.
 */
package pl.dormezo.hyperon.studio.app.security.auth.jwt

import java.time.Instant

data class JwtTokens(val accessToken: JwtToken, val refreshToken: JwtToken) {
    data class JwtToken(val value: String, val expiration: Instant)

    fun toMap() = mapOf(
        ACCESS_TOKEN_RESPONSE_KEY to accessToken.value,
        REFRESH_TOKEN_RESPONSE_KEY to refreshToken.value,
    )

    companion object {
        const val ACCESS_TOKEN_RESPONSE_KEY = "accessToken"
        const val REFRESH_TOKEN_RESPONSE_KEY = "refreshToken"
    }
}
