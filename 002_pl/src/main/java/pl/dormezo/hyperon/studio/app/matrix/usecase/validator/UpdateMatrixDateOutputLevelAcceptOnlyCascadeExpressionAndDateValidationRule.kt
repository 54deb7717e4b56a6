/*
 * Checks the values of DATE and LOCAL_DATE output columns in a matrix update, one cell at a time
 * as fed by the base class validate, and ignores columns of every other type. A cascade expression
 * is rejected only when it is a lone asterisk after trimming. Any other value is rejected when it
 * is a lone asterisk, passes when it ends in "$" and compiles as a regex, and otherwise must be
 * decodable by the date type from OblevikContext, which both date types share.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import pl.dormezo.hyperon.runtime.core.HyperonContext as OblevikContext

import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand.MatrixEntryUpdateCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.dictionary.Type
import pl.dormezo.hyperon.studio.domain.dictionary.Type.DATE
import pl.dormezo.hyperon.studio.domain.dictionary.Type.LOCAL_DATE

/**
 * Output level date validation rule.
 *
 * Date types: [DATE], [LOCAL_DATE].
 *
 * Input field can be cascade expression, date or date regex.
 */
class UpdateMatrixDateOutputLevelAcceptOnlyCascadeExpressionAndDateValidationRule(
    entries: List<MatrixEntryUpdateCommand>,
    decisionTable: DecisionTable
) : BaseUpdateMatrixOutputLevelValidationRule(entries, decisionTable) {

    override fun handleOutputLevel(value: String, simpleType: Type?, rowIndex: Int, columnIndex: Int): ValidationMessage? {
        return when {
            // A cascade expression in a non-date column gets no special handling here; it goes on
            // to handleSimpleType, which returns null for that type.
            isCascadeExpression(value) && simpleType != null && isDate(simpleType) -> handleCascadeExpression(simpleType, value, rowIndex, columnIndex)
            simpleType != null -> handleSimpleType(simpleType, value, rowIndex, columnIndex)
            else -> null
        }
    }

    private fun isDate(type: Type) = type == DATE || type == LOCAL_DATE

    private fun handleCascadeExpression(simpleType: Type, value: String, rowIndex: Int, columnIndex: Int): ValidationMessage? = when {
        isDate(simpleType) -> if(isAsterix(value)) buildErrorMessage(rowIndex, columnIndex, value) else null
        else -> null
    }

    private fun handleSimpleType(simpleType: Type, value: String, rowIndex: Int, columnIndex: Int): ValidationMessage? = when {
        isDate(simpleType) -> handleDate(value, rowIndex, columnIndex)
        else -> null
    }

    private fun handleDate(value: String, rowIndex: Int, columnIndex: Int): ValidationMessage? = when {
        isAsterix(value) -> buildErrorMessage(rowIndex, columnIndex, value)
        value.endsWith("$") && isValidRegex(value) -> null
        else -> OblevikContext.getDateType().takeIf { !it.canDecode(value) }?.let { buildErrorMessage(rowIndex, columnIndex, value) }
    }

}
