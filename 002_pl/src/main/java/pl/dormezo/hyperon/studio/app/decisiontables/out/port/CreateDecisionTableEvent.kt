/*
 * Converts a create command into the domain object that the create port receives. The companion's
 * from is the entry point: it maps the command's table, merges an optional default tag, and copies
 * the profile code unchanged. Mapping walks down from the table to its input and output, then to
 * their levels and sorts. It copies fields one to one and leaves every id null. A dictionary flag
 * switches the result to a user-defined type that keeps only output data.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.app.decisiontables.dto.CreateDecisionTableCommand
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.Input
import pl.dormezo.hyperon.studio.domain.decisiontables.InputLevel
import pl.dormezo.hyperon.studio.domain.decisiontables.Output
import pl.dormezo.hyperon.studio.domain.decisiontables.OutputLevel
import pl.dormezo.hyperon.studio.domain.decisiontables.Sort
import pl.dormezo.hyperon.studio.domain.decisiontables.UserDefinedType

data class CreateDecisionTableEvent(

    val decisionTable: DecisionTable,
    val profileCode: String?

) {

    companion object {

        /**
         * The default tag is applied only when the command already has a tag collection; a null
         * defaultTagCode leaves tags exactly as given.
         */
        fun from(command: CreateDecisionTableCommand, defaultTagCode: String?): CreateDecisionTableEvent {
            return CreateDecisionTableEvent(
                decisionTable = mapDecisionTable(command.decisionTable, defaultTagCode),
                profileCode = command.profileCode
            )
        }

        private fun mapDecisionTable(
            decisionTable: CreateDecisionTableCommand.DecisionTable,
            defaultTagCode: String?
        ) =

            decisionTable.run {
                // Example: tags a with default b gives a and b through plus. Null tags stay null
                // whatever the default, so the default tag is never added to a missing collection.
                val tags = if (defaultTagCode != null) {
                    this.tags?.plus(defaultTagCode) ?: this.tags
                } else {
                    this.tags
                }

                // In the dictionary branch, input, matchRequired, inMemory, externalSource, alias,
                // masterName and aliasNames are dropped. Because from passes this result where a
                // DecisionTable is required, UserDefinedType must be a DecisionTable subtype for
                // this to compile.
                if (dictionary) {
                    val mappedOutput = mapOutput(output)
                    UserDefinedType(
                        id = null,
                        tags = tags,
                        code = code,
                        name = name,
                        description = description,
                        distinct = distinct,
                        output = mappedOutput
                    )
                } else {
                    val mappedInput = mapInput(input)
                    val mappedOutput = mapOutput(output)
                    DecisionTable(
                        id = null,
                        code = code,
                        name = name,
                        description = description,
                        matchRequired = matchRequired,
                        distinct = distinct,
                        inMemory = inMemory,
                        externalSource = externalSource,
                        input = mappedInput,
                        output = mappedOutput,
                        alias = alias,
                        masterName = masterName,
                        aliasNames = aliasNames,
                        tags = tags
                    )
                }
            }

        private fun mapInput(input: CreateDecisionTableCommand.Input) =
            input.run {
                Input(levels = mapInputLevels(levels = levels))
            }

        private fun mapInputLevels(levels: List<CreateDecisionTableCommand.InputLevel>) =
            levels.run {
                map {
                    // The level index is copied from the command, not derived from list position,
                    // so gaps or repeats pass through unchanged.
                    InputLevel(
                        id = null,
                        code = it.code,
                        name = it.name,
                        type = it.type,
                        index = it.index,
                        source = it.source,
                        matcher = it.matcher,
                        reverseMatcher = it.reverseMatcher,
                        union = it.union
                    )
                }
            }

        private fun mapOutput(output: CreateDecisionTableCommand.Output) =
            output.run {
                // Sorts refer to output levels by outputLevelCode, and this mapping does not check
                // that such a level exists among the mapped levels.
                Output(
                    levels = mapOutputLevels(levels = levels),
                    sorts = mapOutputSorts(sorts = sorts)
                )
            }

        private fun mapOutputLevels(levels: List<CreateDecisionTableCommand.OutputLevel>) =
            levels.run {
                map {
                    OutputLevel(
                        id = null,
                        code = it.code,
                        name = it.name,
                        type = it.type,
                        index = it.index,
                        blob = it.blob,
                        array = it.array
                    )
                }
            }

        private fun mapOutputSorts(sorts: List<CreateDecisionTableCommand.Sort>) =
            sorts.run {
                map {
                    // Each sort keeps its order field as given; the list itself is not reordered
                    // by it.
                    Sort(
                        order = it.order,
                        outputLevelCode = it.outputLevelCode,
                        orderDirection = it.orderDirection,
                        language = it.language,
                        sensitive = it.sensitive,
                        alphanumeric = it.alphanumeric
                    )
                }
            }
    }
}
