/*
 * Storage contract for refresh tokens per login: record, check, and remove all.
 */
package pl.dormezo.hyperon.studio.app.security.auth.jwt

import java.time.Instant

interface RefreshTokenRepository {
    fun put(login: String, oldRefreshToken: String?, token: String, expiredDate: Instant)
    fun exists(login: String, token: String): Boolean
    fun deleteAll(login: String)
}
