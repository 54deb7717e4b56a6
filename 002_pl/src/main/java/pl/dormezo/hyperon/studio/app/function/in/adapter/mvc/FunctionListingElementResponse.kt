/*
 * Builds one row of the function listing from a StudioFunction. Wrapped domain values such as the
 * code and description are unwrapped to plain strings, and the type is exposed by its name. The
 * optional region is reduced to a small header holding its code and version.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.function.StudioFunction

data class FunctionListingElementResponse(
    val code: String,
    val type: String,
    val description: String?,
    val tags: Set<String>,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941") val lastUpdate: LocalDateTime,
    val region: RegionHeaderResponse?
) {
    /**
     * A trimmed region view for listings, holding only the two identifying strings.
     */
    data class RegionHeaderResponse(
        val code: String,
        val version: String,
    )

    companion object {
        /**
         * A function with no description yields a null description through the safe call rather
         * than failing. The tags set is handed over as it stands.
         */
        fun from(function: StudioFunction): FunctionListingElementResponse =
            FunctionListingElementResponse(
                code = function.code.code,
                type = function.type.name,
                description = function.description?.description,
                tags = function.tags,
                lastUpdate = function.lastUpdate,
                region = function.region?.let {
                    RegionHeaderResponse(
                        code = it.code,
                        version = it.version,
                    )
                },
            )
    }

}
