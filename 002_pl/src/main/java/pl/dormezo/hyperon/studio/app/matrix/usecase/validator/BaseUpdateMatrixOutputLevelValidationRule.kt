package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand.MatrixEntryUpdateCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.OutputLevel
import pl.dormezo.hyperon.studio.domain.dictionary.Type

/**
 * Base matrix output level validation rule.
 *
 * @property entries matrix entries
 * @property decisionTable decision table
 */
abstract class BaseUpdateMatrixOutputLevelValidationRule(
        private val entries: List<MatrixEntryUpdateCommand>,
        private val decisionTable: DecisionTable
) : BaseUpdateMatrixValidationRule() {

    /**
     * Validate all entries.
     *
     * @return validation result
     */
    override fun validate(): List<ValidationMessage> = entries
            .asSequence()
            .map { it.values }
            .mapIndexed { rowIndex, values ->
                decisionTable
                        .levels()
                        .asSequence()
                        .mapIndexed { index, level -> index to level }
                        .filter { (_, level) -> level is OutputLevel }
                        .mapNotNull { (columnIndex, level) ->
                            val simpleType = findSimpleType(level)
                            // columnIndex counts every level, input and output, so it indexes the
                            // row's full value list; getOrNull skips rows shorter than the level
                            // list instead of throwing.
                            val value = values.getOrNull(columnIndex)
                            // A missing value yields no message, and mapNotNull drops null
                            // results, so only errors remain; rowIndex is the entry's position in
                            // entries.
                            value?.let {handleOutputLevel(it, simpleType, rowIndex, columnIndex)}
                        }
                        .toList()
            }
            .flatten()
            .toList()

    /**
     * Handle output level.
     *
     * @param value value
     * @param simpleType simple type
     * @param rowIndex row index
     * @param columnIndex column index
     * @return [ValidationMessage] or null if no errors are present
     */
    protected abstract fun handleOutputLevel(
            value: String,
            simpleType: Type?,
            rowIndex: Int,
            columnIndex: Int
    ): ValidationMessage?
}
