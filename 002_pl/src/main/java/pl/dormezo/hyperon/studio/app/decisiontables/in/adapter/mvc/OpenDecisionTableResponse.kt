/*
 * Returns an opened decision table to the client: its header flags, last update time, input and
 * output levels, sorts, alias links and tags. from copies an OpenDecisionTableResult field by
 * field into this response and into this package's Input, Output, level and Sort classes. A field
 * added to the result therefore has to be added here and in from as well.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.decisiontables.dto.OpenDecisionTableResult

/**
 * lastUpdate is nullable and is documented in the API schema as a string, with a timestamp example
 * that includes milliseconds.
 */
data class OpenDecisionTableResponse(
    val code: String,
    val name: String?,
    val description: String?,
    val matchRequired: Boolean,
    val distinct: Boolean,
    val inMemory: Boolean,
    val externalSource: Boolean,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val lastUpdate: LocalDateTime?,
    val input: Input,
    val output: Output,
    val alias: Boolean,
    val masterName: String?,
    val aliasNames: List<String>,
    val tags: Set<String>?
) {
    companion object {
        fun from(result: OpenDecisionTableResult) = OpenDecisionTableResponse(
            code = result.code,
            name = result.name,
            description = result.description,
            matchRequired = result.matchRequired,
            distinct = result.distinct,
            inMemory = result.inMemory,
            externalSource = result.externalSource,
            lastUpdate = result.lastUpdate,
            input = Input(result.input.levels.map {
                // These arguments are positional, so they must follow InputLevel's constructor
                // order: code, name, type, source, matcher, index, then reverseMatcher and union.
                InputLevel(it.code, it.name, it.type, it.source, it.matcher, it.index, it.reverseMatcher, it.union)
            }),
            output = Output(
                result.output.levels.map { OutputLevel(it.code, it.name, it.type, it.index, it.blob, it.array) },
                result.output.sorts.map {
                    Sort(it.order, it.outputLevelCode, it.orderDirection, it.language, it.sensitive, it.alphanumeric)
                }
            ),
            alias = result.alias,
            masterName = result.masterName,
            aliasNames = result.aliasNames,
            tags = result.tags
        )
    }
}
