/*
 * Turns a GetDecisionTableResult into the HTTP response body for one decision table. Flat fields
 * are copied as they are, and the nested domain input, output and region objects are rebuilt as
 * this adapter's own response types. The companion's from function is the only public way in, and
 * it hands the level and sort lists to the private mappers, which keep the domain order.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import javax.validation.constraints.NotEmpty
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableResult
import pl.dormezo.hyperon.studio.domain.decisiontables.Input as DomainInput
import pl.dormezo.hyperon.studio.domain.decisiontables.Output as DomainOutput

/**
 * The defaults apply only when a caller leaves an argument out, and from always passes every one
 * explicitly. Bean Validation's NotEmpty rejects both null and blank-length codes despite the
 * nullable type.
 */
data class GetDecisionTableResponse(
    @field:NotEmpty
    val code: String?,
    val name: String?,
    val description: String?,
    val matchRequired: Boolean = true,
    val distinct: Boolean = false,
    val inMemory: Boolean = true,
    val externalSource: Boolean = false,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val lastUpdate: LocalDateTime?,
    val tags: Set<String>?,
    val input: Input,
    val output: Output,
    val alias: Boolean = false,
    val masterName: String? = null,
    val masterLevels: List<String>? = null,
    val aliasNames: List<String> = emptyList(),
    val userDefinedType: Boolean = false,
    val region: RegionResponse? = null
) {
    data class RegionResponse(
        val code: String,
        val version: String
    )

    companion object {
        /**
         * Inside with(result), names on the right of each argument resolve to the result's
         * properties. A null region stays null, and a present one is reduced to its code and
         * version.
         */
        fun from(result: GetDecisionTableResult): GetDecisionTableResponse =
            with(result) {
                GetDecisionTableResponse(
                    code = code,
                    name = name,
                    description = description,
                    matchRequired = matchRequired,
                    distinct = distinct,
                    inMemory = inMemory,
                    externalSource = externalSource,
                    lastUpdate = lastUpdate,
                    tags = tags,
                    input = mapInput(input),
                    output = mapOutput(output),
                    alias = alias,
                    masterName = masterName,
                    masterLevels = masterLevels,
                    aliasNames = aliasNames,
                    userDefinedType = userDefinedType,
                    region = region?.let { RegionResponse(it.code, it.version) }
                )
            }

        private fun mapInput(input: DomainInput) =
            Input(input.levels.map {
                // The arguments are positional, so their order must follow InputLevel's
                // constructor parameters exactly.
                InputLevel(it.code, it.name, it.type, it.source, it.matcher, it.index, it.reverseMatcher, it.union)
            })

        private fun mapOutput(output: DomainOutput) =
            Output(
                output.levels.map { OutputLevel(it.code, it.name, it.type, it.index, it.blob, it.array) },
                output.sorts.map {
                    // Sorts are mapped positionally and in list order, so their evaluation order
                    // is kept.
                    Sort(it.order, it.outputLevelCode, it.orderDirection, it.language, it.sensitive, it.alphanumeric)
                }
            )
    }
}
