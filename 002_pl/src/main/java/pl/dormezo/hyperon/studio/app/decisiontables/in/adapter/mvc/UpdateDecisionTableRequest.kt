/*
 * Receives the edited definition of a decision table and turns it into an
 * UpdateDecisionTableCommand through toCommand. It nests its own Input, Output and level classes.
 * These differ from the package-level ones by an originalCode field, which ties a level to its
 * stored counterpart. The table code and the profile code are not part of the body; the caller
 * passes both to toCommand. Missing header flags fall back to their defaults: matchRequired and
 * inMemory are true, and distinct and externalSource are false.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import pl.dormezo.hyperon.studio.app.decisiontables.dto.UpdateDecisionTableCommand

/**
 * The new definition of an opened decision table. Each level that exists already names the code it
 * has now in originalCode; a new level leaves it out.
 */
data class UpdateDecisionTableRequest(
    val name: String?,
    val description: String?,
    val matchRequired: Boolean = true,
    val distinct: Boolean = false,
    val inMemory: Boolean = true,
    val externalSource: Boolean = false,
    @field:Valid
    val input: Input = Input(),
    @field:Valid
    val output: Output = Output(),
    val tags: Set<String>? = null
) {
    data class Input(
        @field:Valid
        val levels: List<InputLevel> = emptyList()
    )

    /**
     * Validation matches the package-level InputLevel: only code and type must not be blank, and
     * originalCode is not checked.
     */
    data class InputLevel(
        val originalCode: String?,
        @field:NotBlank
        val code: String,
        val name: String,
        @field:NotBlank
        val type: String,
        val source: String,
        val matcher: String?,
        val index: Int,
        val reverseMatcher: Boolean = false,
        val union: Boolean = false
    )

    data class Output(
        @field:Valid
        val levels: List<OutputLevel> = emptyList(),
        @field:Valid
        val sorts: List<Sort> = emptyList()
    )

    data class OutputLevel(
        val originalCode: String?,
        @field:NotBlank
        val code: String,
        val name: String,
        @field:NotBlank
        val type: String,
        val index: Int,
        val blob: Boolean = false,
        val array: Boolean = false
    )

    /**
     * code names the table being updated, and profileCode may be null. Both are passed through
     * unchanged, while each sort converts itself with its own toCommand.
     */
    fun toCommand(code: String, profileCode: String?) = UpdateDecisionTableCommand(
        decisionTable = UpdateDecisionTableCommand.DecisionTable(
            code = code,
            name = name,
            description = description,
            matchRequired = matchRequired,
            distinct = distinct,
            inMemory = inMemory,
            externalSource = externalSource,
            input = UpdateDecisionTableCommand.Input(input.levels.map {
                /**
                 * index comes before source and matcher here, unlike the request's field order.
                 * These arguments are positional and must follow the command's constructor.
                 */
                UpdateDecisionTableCommand.InputLevel(
                    it.originalCode, it.code, it.name, it.type, it.index, it.source, it.matcher, it.reverseMatcher, it.union
                )
            }),
            output = UpdateDecisionTableCommand.Output(
                output.levels.map {
                    // originalCode goes first, so the command still knows which stored output
                    // level each entry stands for.
                    UpdateDecisionTableCommand.OutputLevel(it.originalCode, it.code, it.name, it.type, it.index, it.blob, it.array)
                },
                output.sorts.map { it.toCommand() }
            ),
            tags = tags
        ),
        profileCode = profileCode
    )
}
