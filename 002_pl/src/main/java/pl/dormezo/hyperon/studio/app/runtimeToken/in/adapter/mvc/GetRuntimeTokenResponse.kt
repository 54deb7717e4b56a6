/*
 * Turns a domain RuntimeToken into the JSON body for one entry of the token list, copying its
 * token, both dates and user one to one through from.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import pl.dormezo.hyperon.studio.domain.token.RuntimeToken
import java.time.LocalDateTime

class GetRuntimeTokenResponse(
    val token: String,

    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val createDate: LocalDateTime,

    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val expirationDate: LocalDateTime,

    val user: String,
) {
    companion object {
        fun from(runtimeToken: RuntimeToken): GetRuntimeTokenResponse {
            return GetRuntimeTokenResponse(
                token = runtimeToken.token,
                createDate = runtimeToken.createDate,
                expirationDate = runtimeToken.expirationDate,
                user = runtimeToken.user,
            )
        }
    }
}
