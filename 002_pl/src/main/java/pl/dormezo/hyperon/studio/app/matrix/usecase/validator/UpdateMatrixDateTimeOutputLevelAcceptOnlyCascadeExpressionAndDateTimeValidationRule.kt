/*
 * Checks the values of DATETIME and LOCAL_DATETIME output columns in a matrix update, one cell at
 * a time as fed by the base class validate, and ignores columns of every other type. A cascade
 * expression is rejected only when it is a lone asterisk after trimming. Any other value is
 * rejected when it is a lone asterisk, passes when it ends in "$" and compiles as a regex, and
 * otherwise must be decodable by the datetime type from OblevikContext, which both datetime types
 * share.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import pl.dormezo.hyperon.runtime.core.HyperonContext as OblevikContext

import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand.MatrixEntryUpdateCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.dictionary.Type
import pl.dormezo.hyperon.studio.domain.dictionary.Type.DATETIME
import pl.dormezo.hyperon.studio.domain.dictionary.Type.LOCAL_DATETIME

/**
 * Output level date time validation rule.
 *
 * Date time types: [DATETIME], [LOCAL_DATETIME].
 *
 * Input field can be cascade expression, date time or date time regex.
 */
class UpdateMatrixDateTimeOutputLevelAcceptOnlyCascadeExpressionAndDateTimeValidationRule(
    entries: List<MatrixEntryUpdateCommand>,
    decisionTable: DecisionTable
) : BaseUpdateMatrixOutputLevelValidationRule(entries, decisionTable) {

    override fun handleOutputLevel(value: String, simpleType: Type?, rowIndex: Int, columnIndex: Int): ValidationMessage? {
        return when {
            isCascadeExpression(value) && simpleType != null && isDateTime(simpleType) -> handleCascadeExpression(simpleType, value, rowIndex, columnIndex)
            simpleType != null -> handleSimpleType(simpleType, value, rowIndex, columnIndex)
            else -> null
        }
    }

    private fun isDateTime(type: Type) = type == DATETIME || type == LOCAL_DATETIME

    private fun handleSimpleType(simpleType: Type, value: String, rowIndex: Int, columnIndex: Int): ValidationMessage? = when {
        isDateTime(simpleType) -> handleDateTime(value, rowIndex, columnIndex)
        else -> null
    }

    private fun handleCascadeExpression(simpleType: Type, value: String, rowIndex: Int, columnIndex: Int): ValidationMessage? = when {
        isDateTime(simpleType) -> if(isAsterix(value)) buildErrorMessage(rowIndex, columnIndex, value) else null
        else -> null
    }

    private fun handleDateTime(value: String, rowIndex: Int, columnIndex: Int): ValidationMessage? = when {
        isAsterix(value) -> buildErrorMessage(rowIndex, columnIndex, value)
        // Both checks are needed: a value that ends in "$" but fails to compile, such as "[$", is
        // not accepted here and goes on to the decoder check.
        value.endsWith("$") && isValidRegex(value) -> null
        else -> OblevikContext.getDatetimeType().takeIf { !it.canDecode(value) }?.let { buildErrorMessage(rowIndex, columnIndex, value) }
    }

}
