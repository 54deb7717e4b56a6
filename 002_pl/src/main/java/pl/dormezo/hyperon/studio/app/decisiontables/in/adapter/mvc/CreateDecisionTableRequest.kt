/*
 * Accepts a new decision table from the client, with a default for every optional setting, and
 * maps it into a CreateDecisionTableCommand. toCommand copies the flags and converts each input
 * level, output level and sort into the command's types, keeping list order. It also insists on a
 * profile code. The file-level Sort.toCommand extension does the sort conversion.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import pl.dormezo.hyperon.studio.app.decisiontables.dto.CreateDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.CreateDecisionTableCommand.Sort as CommandSort

/**
 * Only code is checked as non-blank, while input and output default to newly constructed values
 * and are validated deeply. With no optional values given, the table is matchRequired and
 * inMemory. It is also non-distinct, not an external source, not an alias and not a dictionary.
 */
data class CreateDecisionTableRequest(
    @field:NotBlank
    val code: String,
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
    val alias: Boolean = false,
    val masterName: String? = null,
    val aliasNames: List<String> = emptyList(),
    val tags: Set<String>? = null,
    val dictionary: Boolean = false
) {
    /**
     * profileCode is nullable here, but a null fails with IllegalArgumentException from
     * requireNotNull. Arguments run in written order, so the decisionTable mapping is already
     * built before the check.
     */
    fun toCommand(profileCode: String?) = CreateDecisionTableCommand(
        decisionTable = CreateDecisionTableCommand.DecisionTable(
            code = code,
            name = name,
            description = description,
            matchRequired = matchRequired,
            distinct = distinct,
            inMemory = inMemory,
            externalSource = externalSource,
            input = CreateDecisionTableCommand.Input(input.levels.map {
                // Positional mapping, so the order must follow the command constructor.
                // reverseMatcher and union are both Boolean, so a swap would still compile.
                CreateDecisionTableCommand.InputLevel(
                    it.code, it.name, it.type, it.index, it.source, it.matcher, it.reverseMatcher, it.union
                )
            }),
            output = CreateDecisionTableCommand.Output(
                output.levels.map { CreateDecisionTableCommand.OutputLevel(it.code, it.name, it.type, it.index, it.blob, it.array) },
                output.sorts.map { it.toCommand() }
            ),
            alias = alias,
            masterName = masterName,
            aliasNames = aliasNames,
            tags = tags,
            dictionary = dictionary
        ),
        profileCode = requireNotNull(profileCode) { "A decision table is created in a profile: profileCode is required" }
    )
}

/**
 * The same positional rule applies. Swapping the Boolean flags sensitive and alphanumeric would
 * still compile.
 */
internal fun Sort.toCommand() =
    CommandSort(order, outputLevelCode, orderDirection, language, sensitive, alphanumeric)
