/*
 * Maps a domain Grant to its JSON view by copying its code, description and creation date. The
 * Schema annotation documents createDate in OpenAPI as a string, and its example shows the
 * expected date-time form.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.grant.Grant

data class GetGrantResponse(
    val code: String,
    val description: String?,

    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val createDate: LocalDateTime
) {
    companion object {
        fun from(result: Grant): GetGrantResponse {
            return GetGrantResponse(
                code = result.code,
                description = result.description,
                createDate = result.createDate
            )
        }
    }
}
