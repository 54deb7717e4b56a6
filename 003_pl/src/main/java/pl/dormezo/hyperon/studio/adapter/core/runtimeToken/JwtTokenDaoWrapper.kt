/*
 * Persists refresh tokens through JwtTokenDao. save either rewrites the row of the token being
 * replaced or inserts a new row, and the other methods list, purge expired or delete a user's
 * refresh tokens. Every public method runs in the class-level transaction.
 */
package pl.dormezo.hyperon.studio.adapter.core.runtimeToken

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import mu.KotlinLogging
import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.common.security.dao.JwtTokenDao
import pl.dormezo.hyperon.common.security.domain.JwtToken
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA
import pl.dormezo.hyperon.common.security.domain.TokenType

@Transactional
open class JwtTokenDaoWrapper(private val jwtTokenDao: JwtTokenDao) {

    companion object {
        private val logger = KotlinLogging.logger {}
    }

    fun findByUserId(userId: Int): List<JwtToken> {
        return jwtTokenDao.findRefreshToken(userId)
    }

    /**
     * When oldToken is given and found, that row is updated and save returns early, and user is
     * ignored. When oldToken is null or has no row, a new row is created for user.
     */
    fun save(token: String, oldToken: String?, expirationDate: Instant, user: SystemUserJPA) {
        if (oldToken != null) {
            findToken(oldToken)?.apply {
                updateToken(token, expirationDate, this)
                return
            }
        }

        createToken(token, expirationDate, user)
    }

    fun deleteExpiredRefreshTokens() {
        jwtTokenDao.deleteExpiredRefreshTokens()
    }

    fun deleteAllByUserId(userId: Int) {
        jwtTokenDao.deleteAllByUserIdAndTokenType(userId, TokenType.REFRESH_TOKEN)
    }

    private fun findToken(oldToken: String): JwtToken? {
        return jwtTokenDao.findByTokenAndTokenType(oldToken, TokenType.REFRESH_TOKEN).apply {
            if (this == null) {
                logger.warn("Old token not found. New one will be created.")
            }
        }
    }

    /**
     * Mutates the fetched entity without calling save, so the change reaches storage only as a
     * managed entity within the transaction.
     */
    private fun updateToken(token: String, expirationDate: Instant, jwtToken: JwtToken) {
        jwtToken.apply {
            this.token = token
            this.createDate = LocalDateTime.now()
            // The instant is read in the system zone; with a UTC+2 zone, 10:00Z is stored as
            // 12:00.
            this.expirationDate = LocalDateTime.ofInstant(expirationDate, ZoneId.systemDefault())
        }
    }

    private fun createToken(token: String, expirationDate: Instant, user: SystemUserJPA) {
        jwtTokenDao.save(createJwtToken(token, user, expirationDate))
    }

    private fun createJwtToken(token: String, user: SystemUserJPA, expirationDate: Instant): JwtToken {
        return JwtToken().apply {
            this.token = token
            tokenType = TokenType.REFRESH_TOKEN
            this.user = user
            createDate = LocalDateTime.now()
            this.expirationDate = LocalDateTime.ofInstant(expirationDate, ZoneId.systemDefault())
        }
    }

}
