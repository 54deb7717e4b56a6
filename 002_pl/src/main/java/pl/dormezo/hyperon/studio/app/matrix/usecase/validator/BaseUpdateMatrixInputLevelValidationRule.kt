/*
 * Checks each matrix row's values against the decision table's input levels, pairing the values
 * with input levels by position. Subclasses decide the result for each cell in handleInputLevel,
 * and this rule collects every non-null message.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.InputLevel
import pl.dormezo.hyperon.studio.domain.dictionary.Matcher
import pl.dormezo.hyperon.studio.domain.dictionary.Type

public abstract class BaseUpdateMatrixInputLevelValidationRule(
    private val entries: List<UpdateMatrixCommand.MatrixEntryUpdateCommand>,
    private val decisionTable: DecisionTable,
) : BaseUpdateMatrixValidationRule() {

    override fun validate(): List<ValidationMessage> {
        val messages = entries
            .map { it.values }
            .mapIndexed { row, entries ->
                decisionTable.levels()
                    .filterIsInstance<InputLevel>()
                    .mapIndexedNotNull { column, level ->
                        val matcher: Matcher? =
                            Matcher.entries.firstOrNull {
                                // A level whose matcher equals no Matcher entry passes a null
                                // matcher.
                                it.matcher == level.matcher
                            }
                        val simpleType: Type? = findSimpleType(level)
                        entries.getOrNull(column)
                            ?.let { handleInputLevel(it, simpleType, row, column, matcher) }
                    }
            }
            .flatten()
        // Messages are in row order, and each row's messages follow input-level order.
        return messages
    }

    /**
     * Returning null means the cell produced no message and adds nothing to the result.
     */
    public abstract fun handleInputLevel(
        value: String,
        simpleType: Type?,
        rowIndex: Int,
        columnIndex: Int,
        matcher: Matcher?,
    ): ValidationMessage?
}
