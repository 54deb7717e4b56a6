/*
 * Checks output-level values in NUMBER columns and returns an error message for a value that is an
 * asterisk, or that isValidRegex rejects and the runtime number type cannot decode. A cascade
 * expression in a NUMBER column is checked only for being an asterisk. Other types and a null type
 * produce no message here.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import pl.dormezo.hyperon.runtime.core.HyperonContext as OblevikContext
import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.dictionary.Type

class UpdateMatrixNumberOutputLevelAcceptOnlyCascadeExpressionAndDecimalValidationRule(
    entries: List<UpdateMatrixCommand.MatrixEntryUpdateCommand>,
    decisionTable: DecisionTable
) : BaseUpdateMatrixOutputLevelValidationRule(entries, decisionTable) {

    override fun handleOutputLevel(
        value: String,
        simpleType: Type?,
        rowIndex: Int,
        columnIndex: Int
    ): ValidationMessage? = when {
        // Unlike the integer rule, a cascade expression here still gets an asterisk check, so a
        // value for which both isCascadeExpression and isAsterix hold is rejected.
        isCascadeExpression(value) && simpleType == Type.NUMBER -> handleCascadeExpression(
            simpleType, value, rowIndex, columnIndex
        )
        simpleType != null -> handleSimpleType(simpleType, value, rowIndex, columnIndex)
        else -> null
    }

    private fun handleSimpleType(
        simpleType: Type, value: String, rowIndex: Int, columnIndex: Int
    ): ValidationMessage? = when (simpleType) {
        Type.NUMBER -> handleNumber(value, rowIndex, columnIndex)
        else -> null
    }

    private fun handleCascadeExpression(
        simpleType: Type,
        value: String,
        rowIndex: Int,
        columnIndex: Int
    ) = when {
        simpleType == Type.NUMBER && isAsterix(value) -> buildErrorMessage(rowIndex, columnIndex, value)
        else -> null
    }

    private fun handleNumber(value: String, rowIndex: Int, columnIndex: Int) = when {
        isAsterix(value) -> buildErrorMessage(rowIndex, columnIndex, value)
        // A value accepted by isValidRegex skips decoding. Only the remaining values are passed to
        // the runtime number type.
        isValidRegex(value) -> null
        else -> {
            val numberType = OblevikContext.getNumberType()
            if (!numberType.canDecode(value)) {
                buildErrorMessage(rowIndex, columnIndex, value)
            } else {
                null
            }
        }
    }

}
