/*
 * Issues an access and refresh JWT pair for a user through JwtTokenProvider and records the
 * refresh token with its expiry in RefreshTokenRepository under the user's login, then returns
 * both token strings as a map.
 */
package pl.dormezo.hyperon.studio.app.security.auth.jwt

import pl.dormezo.hyperon.studio.app.security.SecurityConfigurationProperties
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails

class AccessTokenService private constructor(
    private val jwtTokenProvider: JwtTokenProvider,
    private val refreshTokenRepository: RefreshTokenRepository,
) {
    constructor(
        jwtProperties: SecurityConfigurationProperties.JWTProperties,
        refreshTokenRepository: RefreshTokenRepository,
    ): this(
        JwtTokenProvider(jwtProperties),
        refreshTokenRepository
    )

    fun createTokens(user: StudioUserDetails): Map<String, String> = createTokens(user, null)

    /**
     * The repository write runs inside also, before toMap, so if put throws the caller gets no
     * tokens; the single-argument overload passes null as the old refresh token.
     */
    fun createTokens(user: StudioUserDetails, oldRefreshToken: String?): Map<String, String> =
        jwtTokenProvider.generateTokens(user).also { saveRefreshToken(user, it.refreshToken, oldRefreshToken) }.toMap()

    fun deleteUserTokens(login: String) =
        refreshTokenRepository.deleteAll(login)


    private fun saveRefreshToken(user: StudioUserDetails, refreshToken: JwtTokens.JwtToken, oldRefreshToken: String?) =
        refreshTokenRepository.put(
            login = user.login,
            oldRefreshToken = oldRefreshToken,
            token = refreshToken.value,
            expiredDate = refreshToken.expiration
        )
}
