/*
 * Turns a create-decision-table command into a domain object, building a UserDefinedType when the
 * command's dictionary flag is set and a plain DecisionTable otherwise. Private extension
 * functions copy the nested input, output, level and sort parts field by field. The leading
 * positional argument of each new domain object with one is passed as null. The default tag code
 * is added to the command's tags on both branches.
 */
package pl.dormezo.hyperon.studio.app.common

import pl.dormezo.hyperon.studio.app.decisiontables.dto.CreateDecisionTableCommand
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.Input
import pl.dormezo.hyperon.studio.domain.decisiontables.InputLevel
import pl.dormezo.hyperon.studio.domain.decisiontables.Output
import pl.dormezo.hyperon.studio.domain.decisiontables.OutputLevel
import pl.dormezo.hyperon.studio.domain.decisiontables.Sort
import pl.dormezo.hyperon.studio.domain.decisiontables.UserDefinedType

object DecisionTableCommandMapper {

    /**
     * Tags rule: with tags [a] and default b the result is [a, b]; a null default keeps the
     * command's tags; null command tags stay null even when a default is given, because plus on
     * null yields null and the elvis falls back to the null tags.
     */
    fun map(decisionTable: CreateDecisionTableCommand.DecisionTable, defaultTagCode: String?): DecisionTable {
        return if (decisionTable.dictionary) {
            // This branch carries only code, name, description, distinct, tags and output; input,
            // matchRequired, inMemory, externalSource and the alias fields of the command are not
            // used.
            UserDefinedType(
                null,
                code = decisionTable.code,
                name = decisionTable.name,
                description = decisionTable.description,
                distinct = decisionTable.distinct,
                null,
                tags = defaultTagCode?.let { decisionTable.tags?.plus(it) } ?: decisionTable.tags,
                output = decisionTable.output.mapOutput(),
            )
        } else {
            DecisionTable(
                null,
                code = decisionTable.code,
                name = decisionTable.name,
                description = decisionTable.description,
                matchRequired = decisionTable.matchRequired,
                distinct = decisionTable.distinct,
                inMemory = decisionTable.inMemory,
                externalSource = decisionTable.externalSource,
                null,
                input = decisionTable.input.mapInput(),
                output = decisionTable.output.mapOutput(),
                alias = decisionTable.alias,
                masterName = decisionTable.masterName,
                aliasNames = decisionTable.aliasNames,
                tags = defaultTagCode?.let { decisionTable.tags?.plus(it) } ?: decisionTable.tags
            )
        }
    }

    /**
     * Levels keep the order they have in the command.
     */
    private fun CreateDecisionTableCommand.Input.mapInput() = Input(
        levels = levels.map { it.map() }
    )

    private fun CreateDecisionTableCommand.InputLevel.map() = InputLevel(
        null,
        name = name,
        code = code,
        type = type,
        source = source,
        matcher = matcher,
        reverseMatcher = reverseMatcher,
        union = union,
        index = index
    )

    /**
     * Levels and sorts are each mapped in order, one domain object per command entry.
     */
    private fun CreateDecisionTableCommand.Output.mapOutput() = Output(
        levels = levels.map { it.toDomainObject() },
        sorts = sorts.map { it.toDomainObject() }
    )

    private fun CreateDecisionTableCommand.OutputLevel.toDomainObject() = OutputLevel(
        null,
        code = code,
        name = name,
        type = type,
        array = array,
        blob = blob,
        index = index,
    )

    private fun CreateDecisionTableCommand.Sort.toDomainObject() = Sort(
        order = order,
        outputLevelCode = outputLevelCode,
        orderDirection = orderDirection,
        language = language,
        sensitive = sensitive,
        alphanumeric = alphanumeric
    )

}
