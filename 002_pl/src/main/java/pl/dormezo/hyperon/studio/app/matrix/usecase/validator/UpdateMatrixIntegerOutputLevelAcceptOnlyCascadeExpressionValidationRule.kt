/*
 * Checks output-level values in INTEGER columns of an updated matrix and returns an error message
 * for a value that cannot be stored as an integer. The row and column indexes are passed through
 * to the message. handleOutputLevel is the override through which the base rule hands in one value
 * with its type and position. A null result means no error for that cell.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import pl.dormezo.hyperon.runtime.core.HyperonContext as OblevikContext
import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.dictionary.Type

class UpdateMatrixIntegerOutputLevelAcceptOnlyCascadeExpressionValidationRule(
    entries: List<UpdateMatrixCommand.MatrixEntryUpdateCommand>,
    decisionTable: DecisionTable
) : BaseUpdateMatrixOutputLevelValidationRule(entries, decisionTable) {

    override fun handleOutputLevel(
        value: String,
        simpleType: Type?,
        rowIndex: Int,
        columnIndex: Int
    ): ValidationMessage? = when {
        // A cascade expression in an INTEGER column is accepted as it stands, before the asterisk
        // and digit checks below can run.
        isCascadeExpression(value) && simpleType == Type.INTEGER -> null
        // Types other than INTEGER fall through handleSimpleType to null, so this rule leaves them
        // to the other rules; a null type is also let through.
        simpleType != null -> handleSimpleType(simpleType, value, rowIndex, columnIndex)
        else -> null
    }

    private fun handleSimpleType(
        simpleType: Type, value: String, rowIndex: Int, columnIndex: Int
    ): ValidationMessage? {
        return when (simpleType) {
            Type.INTEGER -> handleIntegerValue(value, rowIndex, columnIndex)
            else -> null
        }
    }

    private fun handleIntegerValue(value: String, rowIndex: Int, columnIndex: Int): ValidationMessage? {
        return when {
            // The asterisk gets its own error branch first, although it would also fail the digit
            // check.
            isAsterix(value) -> buildErrorMessage(rowIndex, columnIndex, value)
            // Only digit characters, with an optional leading minus sign, pass, so a decimal point
            // is rejected here, before canDecode runs.
            !value.removePrefix("-").all { it.isDigit() } -> buildErrorMessage(rowIndex, columnIndex, value)
            else -> {
                // The runtime integer type makes the final decision. "-" alone reaches it because
                // nothing is left after the prefix is removed, and all is true for no characters,
                // so canDecode judges it.
                val integerType = OblevikContext.getIntegerType()
                if (!integerType.canDecode(value)) {
                    buildErrorMessage(rowIndex, columnIndex, value)
                } else {
                    null
                }
            }
        }
    }
}
