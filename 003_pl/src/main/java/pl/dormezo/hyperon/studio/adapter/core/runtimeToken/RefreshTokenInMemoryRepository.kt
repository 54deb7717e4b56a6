package pl.dormezo.hyperon.studio.adapter.core.runtimeToken

import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import pl.dormezo.hyperon.studio.app.security.auth.jwt.RefreshTokenRepository

/**
 * Refresh tokens kept in memory only (lost on restart), per login: token to its expiry. A token
 * given as the old one is replaced by the new one; expired tokens are dropped as they are met.
 */
internal object RefreshTokenInMemoryRepository : RefreshTokenRepository {

    private val tokens = ConcurrentHashMap<String, MutableMap<String, Instant>>()

    override fun put(login: String, oldRefreshToken: String?, token: String, expiredDate: Instant) {
        val userTokens = tokens.computeIfAbsent(login) { ConcurrentHashMap() }
        val now = Instant.now()
        userTokens.entries.removeIf { it.value.isBefore(now) }
        oldRefreshToken?.let { userTokens.remove(it) }
        userTokens[token] = expiredDate
    }

    override fun exists(login: String, token: String): Boolean {
        val expiry = tokens[login]?.get(token) ?: return false
        return expiry.isAfter(Instant.now())
    }

    override fun deleteAll(login: String) {
        tokens.remove(login)
    }
}
