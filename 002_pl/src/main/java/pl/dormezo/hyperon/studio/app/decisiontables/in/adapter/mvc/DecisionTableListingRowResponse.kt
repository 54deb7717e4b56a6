/*
 * Turns one domain listing row for a decision table into the REST listing response. Every field is
 * copied one to one, and the optional region header becomes a nested code and version pair.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableListingRow
import java.time.LocalDateTime

data class DecisionTableListingRowResponse (
    val code: String,
    val description: String?,
    val tags: List<String>,
    val inputLevels: List<String>,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val lastUpdate: LocalDateTime,
    val region: RegionResponse?,
    val alias: Boolean,
    val aliases: List<String>
) {
    companion object {
        fun from(result: DecisionTableListingRow): DecisionTableListingRowResponse {
            // A row with no region header gives a null region rather than an empty object.
            // Otherwise only the header's code and version are kept.
            val region = result.regionHeader?.let { RegionResponse(it.code, it.version) }

            return DecisionTableListingRowResponse(
                code = result.code,
                description = result.description,
                tags = result.tags,
                inputLevels = result.inputLevels,
                lastUpdate = result.lastUpdate,
                region = region,
                alias = result.alias,
                aliases = result.aliases
            )
        }
    }

    data class RegionResponse(val code: String, val version: String)
}
