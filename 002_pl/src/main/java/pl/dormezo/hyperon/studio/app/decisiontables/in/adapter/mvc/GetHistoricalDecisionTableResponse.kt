/*
 * Builds the REST response for a historical decision table by copying a
 * GetHistoricalDecisionTableResult field by field into a flat data class. The companion's from is
 * the entry point. It hands the result's Input and Output to two private mappers, which rebuild
 * each level and sort as this package's Input, InputLevel, Output, OutputLevel and Sort types.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetHistoricalDecisionTableResult

/**
 * Most fields pass through unchanged, nulls included. The exception is head, which is never null
 * here even when the result's head is. The schema annotation on lastUpdate documents it in OpenAPI
 * as a string with an ISO local date-time example.
 */
data class GetHistoricalDecisionTableResponse(
    val code: String?,
    val name: String?,
    val description: String?,
    val matchRequired: Boolean,
    val distinct: Boolean,
    val inMemory: Boolean,
    val externalSource: Boolean,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val lastUpdate: LocalDateTime?,
    val tags: Set<String>?,
    val input: Input,
    val output: Output,
    val alias: Boolean,
    val masterName: String?,
    val aliasNames: List<String>,
    val userDefinedType: Boolean,
    val region: RegionResponse?,
    val head: Boolean
) {
    /**
     * Holds the region's code and version; it is null whenever the result has no region.
     */
    data class RegionResponse(
        val code: String,
        val version: String
    )

    companion object {
        /**
         * A null head becomes false. A region is rebuilt only when present, through let, and is
         * otherwise left null.
         */
        fun from(result: GetHistoricalDecisionTableResult) =
            GetHistoricalDecisionTableResponse(
                code = result.code,
                name = result.name,
                description = result.description,
                matchRequired = result.matchRequired,
                distinct = result.distinct,
                inMemory = result.inMemory,
                externalSource = result.externalSource,
                lastUpdate = result.lastUpdate,
                tags = result.tags,
                input = mapInput(result.input),
                output = mapOutput(result.output),
                alias = result.alias,
                masterName = result.masterName,
                aliasNames = result.aliasNames,
                userDefinedType = result.userDefinedType,
                region = result.region?.let { RegionResponse(it.code, it.version)},
                head = result.head ?: false
            )

        /**
         * Because map keeps list order, the levels come out in the domain order, and an empty list
         * gives an Input with no levels.
         */
        private fun mapInput(input: pl.dormezo.hyperon.studio.domain.decisiontables.Input): Input {
            return Input(
                input.levels.map {
                    InputLevel(
                        code = it.code,
                        name = it.name,
                        type = it.type,
                        source = it.source,
                        matcher = it.matcher,
                        index = it.index,
                        reverseMatcher = it.reverseMatcher,
                        union = it.union
                    )
                }
            )
        }

        /**
         * Levels and sorts are mapped separately and passed by position, levels first and sorts
         * second.
         */
        private fun mapOutput(output: pl.dormezo.hyperon.studio.domain.decisiontables.Output): Output {
            return Output(
                output.levels.map {
                    OutputLevel(
                        code = it.code,
                        name = it.name,
                        type = it.type,
                        index = it.index,
                        blob = it.blob,
                        array = it.array,
                    )
                },
                output.sorts.map {
                    // A sort points at its output level by outputLevelCode rather than holding the
                    // level itself, and its order value is copied as is.
                    Sort(
                        order = it.order,
                        outputLevelCode = it.outputLevelCode,
                        orderDirection = it.orderDirection,
                        language = it.language,
                        sensitive = it.sensitive,
                        alphanumeric = it.alphanumeric
                    )
                }
            )
        }
    }
}
