/*
 * Adapts JwtTokenService for runtime REST tokens. Listings are mapped from JwtTokenDto to the
 * domain RuntimeToken, creation returns the service's JwtToken unchanged, and deletion passes
 * token strings with the RUNTIME_REST_TOKEN type.
 */
package pl.dormezo.hyperon.studio.adapter.core.runtimeToken

import java.time.LocalDateTime
import pl.dormezo.hyperon.common.security.domain.JwtToken
import pl.dormezo.hyperon.common.security.domain.TokenType
import pl.dormezo.hyperon.common.security.dto.JwtTokenDto
import pl.dormezo.hyperon.common.security.jwt.JwtTokenService
import pl.dormezo.hyperon.studio.domain.token.RuntimeToken

class JwtTokenServiceWrapper(private val jwtTokenService: JwtTokenService) {

    fun getAllRuntimeTokens(): List<RuntimeToken> {
        return jwtTokenService.allJwtTokens.map { map(it) }
    }

    fun createRuntimeToken(expirationDate: LocalDateTime, user: String): JwtToken {
        return jwtTokenService.createJwtToken(expirationDate, user)
    }

    fun deleteRuntimeTokens(tokens: List<String>) {
        jwtTokenService.removeJwtTokenByTokens(tokens, TokenType.RUNTIME_REST_TOKEN)
    }

    /**
     * Copies fields one to one, renaming id to restId and userLogin to user. No type filter is
     * applied, so every entry from allJwtTokens is mapped.
     */
    private fun map(token: JwtTokenDto): RuntimeToken {
        return RuntimeToken(
                restId = token.id,
                token = token.token,
                createDate = token.createDate,
                expirationDate = token.expirationDate,
                user = token.userLogin)
    }

}
