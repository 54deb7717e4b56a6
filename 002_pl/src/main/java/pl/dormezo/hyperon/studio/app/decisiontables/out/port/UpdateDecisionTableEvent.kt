/*
 * Builds the event that the update port receives: a domain DecisionTable rebuilt from the command,
 * plus an optional UpdatedLevelCodeSupplier. All ids set here are null, because the table and its
 * levels are described by codes. Each level keeps its stored code, so a handler can find the
 * existing level first. It can then ask the supplier which code that level should get.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.app.decisiontables.dto.UpdateDecisionTableCommand
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.Input
import pl.dormezo.hyperon.studio.domain.decisiontables.InputLevel
import pl.dormezo.hyperon.studio.domain.decisiontables.Output
import pl.dormezo.hyperon.studio.domain.decisiontables.OutputLevel
import pl.dormezo.hyperon.studio.domain.decisiontables.Sort

/**
 * The levels of decisionTable carry the codes they have now (a new level its new code), so that
 * they can be matched with the stored ones; updatedLevelCodeSupplier gives their new codes.
 */
class UpdateDecisionTableEvent(
    val decisionTable: DecisionTable,
    val profileCode: String?,
    val updatedLevelCodeSupplier: UpdatedLevelCodeSupplier?
) {
    companion object {
        /**
         * The supplier is passed in rather than built here, and it may be null. profileCode is
         * copied both onto the event and onto the table itself.
         */
        fun from(command: UpdateDecisionTableCommand, updatedLevelCodeSupplier: UpdatedLevelCodeSupplier?) =
            UpdateDecisionTableEvent(
                decisionTable = command.decisionTable.run {
                    // run makes the command's table the receiver. Bare names such as code and
                    // input below therefore read from command.decisionTable, while
                    // command.profileCode has to be named in full.
                    DecisionTable(
                        id = null,
                        code = code,
                        name = name,
                        description = description,
                        matchRequired = matchRequired,
                        distinct = distinct,
                        inMemory = inMemory,
                        externalSource = externalSource,
                        input = Input(input.levels.map {
                            // code takes originalCode when it is set, and the new code otherwise.
                            // Example: a level renamed from AGE to AGE_YEARS carries originalCode
                            // AGE and is written as AGE. A new level with a null originalCode
                            // keeps AGE_YEARS.
                            InputLevel(
                                id = null,
                                code = it.originalCode ?: it.code,
                                name = it.name,
                                type = it.type,
                                index = it.index,
                                source = it.source,
                                matcher = it.matcher,
                                reverseMatcher = it.reverseMatcher,
                                union = it.union
                            )
                        }),
                        output = Output(
                            levels = output.levels.map {
                                // Output levels follow the same rule: when both are present, the
                                // stored code is used instead of the new one.
                                OutputLevel(
                                    id = null,
                                    code = it.originalCode ?: it.code,
                                    name = it.name,
                                    type = it.type,
                                    index = it.index,
                                    blob = it.blob,
                                    array = it.array
                                )
                            },
                            sorts = output.sorts.map {
                                // Sorts are copied unchanged; their outputLevelCode is not looked
                                // up through any level's originalCode.
                                Sort(it.order, it.outputLevelCode, it.orderDirection, it.language, it.sensitive, it.alphanumeric)
                            }
                        ),
                        tags = tags,
                        profileCode = command.profileCode
                    )
                },
                profileCode = command.profileCode,
                updatedLevelCodeSupplier = updatedLevelCodeSupplier
            )
    }
}
