package pl.dormezo.hyperon.studio.adapter.core.runtimeToken

import java.time.Instant
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementDaoWrapper
import pl.dormezo.hyperon.studio.app.security.auth.jwt.RefreshTokenRepository

/**
 * Refresh tokens kept in the database, as the user's REFRESH_TOKEN rows. Expired rows are dropped
 * before each new token is stored and are never reported as existing.
 */
internal class RefreshTokenDbRepository(
        private val userManagementDaoWrapper: UserManagementDaoWrapper,
        private val jwtTokenDaoWrapper: JwtTokenDaoWrapper
) : RefreshTokenRepository {

    override fun put(login: String, oldRefreshToken: String?, token: String, expiredDate: Instant) {
        val user = userManagementDaoWrapper.findByLoginOrThrow(login)
        jwtTokenDaoWrapper.deleteExpiredRefreshTokens()
        jwtTokenDaoWrapper.save(token, oldRefreshToken, expiredDate, user)
    }

    override fun exists(login: String, token: String): Boolean {
        val user = userManagementDaoWrapper.findByLoginOrThrow(login)
        val now = LocalDateTime.now()
        return jwtTokenDaoWrapper.findByUserId(user.id).any {
            it.token == token && (it.expirationDate == null || it.expirationDate.isAfter(now))
        }
    }

    override fun deleteAll(login: String) {
        val user = userManagementDaoWrapper.findByLoginOrThrow(login)
        jwtTokenDaoWrapper.deleteAllByUserId(user.id)
    }
}
