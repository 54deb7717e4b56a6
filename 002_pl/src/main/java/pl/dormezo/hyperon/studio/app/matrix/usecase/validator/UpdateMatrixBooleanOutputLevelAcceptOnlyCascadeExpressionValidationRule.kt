/*
 * Checks the values of BOOLEAN output columns in a matrix update, one cell at a time as fed by the
 * base class validate. A value holding a cascade expression passes at once. Any other value is
 * rejected when it is a lone asterisk, passes when it ends in "$" and compiles as a regex, and
 * otherwise must be decodable by the boolean type from OblevikContext.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import pl.dormezo.hyperon.runtime.core.HyperonContext as OblevikContext

import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand.MatrixEntryUpdateCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.dictionary.Type
import pl.dormezo.hyperon.studio.domain.dictionary.Type.BOOLEAN

/**
 * Boolean output level validation rule.
 *
 * Input field can be cascade expression, boolean or boolean regex.
 */
class UpdateMatrixBooleanOutputLevelAcceptOnlyCascadeExpressionValidationRule(
    entries: List<MatrixEntryUpdateCommand>,
    decisionTable: DecisionTable
) : BaseUpdateMatrixOutputLevelValidationRule(entries, decisionTable) {

    override fun handleOutputLevel(value: String, simpleType: Type?, rowIndex: Int, columnIndex: Int): ValidationMessage? {
        return when {
            // Cascade expressions are accepted only in BOOLEAN columns; in a column of another
            // type they fall through to handleSimpleType, which returns null for that type.
            isCascadeExpression(value) && simpleType != null && simpleType == BOOLEAN -> null
            simpleType != null -> handleSimpleType(simpleType, value, rowIndex, columnIndex)
            else -> null
        }
    }

    private fun handleSimpleType(simpleType: Type, value: String, rowIndex: Int, columnIndex: Int): ValidationMessage? = when (simpleType) {
        BOOLEAN -> handleBooleanValue(value, rowIndex, columnIndex)
        else -> null
    }

    private fun handleBooleanValue(value: String, rowIndex: Int, columnIndex: Int): ValidationMessage? = when {
        isAsterix(value) -> buildErrorMessage(rowIndex, columnIndex, value)
        value.endsWith("$") && isValidRegex(value) -> null
        else -> OblevikContext.getBooleanType().takeIf { !it.canDecode(value) }?.let { buildErrorMessage(rowIndex, columnIndex, value) }
    }

}
