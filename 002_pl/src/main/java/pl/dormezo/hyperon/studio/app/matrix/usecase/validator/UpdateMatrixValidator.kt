/*
 * Assembles the rules that check an UpdateMatrixCommand against its decision table: one id check,
 * one input-level rule and five output-level rules, one per output type. Each rule receives the
 * same entry list. rules() only builds this list; the Validator base defines how the rules are
 * run.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable

class UpdateMatrixValidator(
    val command: UpdateMatrixCommand,
    val decisionTable: DecisionTable
) : Validator() {

    /**
     * Each call builds a new list of new rule instances in the order shown. The id rule takes no
     * decision table because it looks only at entry ids and actions.
     */
    override fun rules(): List<ValidationRule> = listOf(

        UpdateMatrixNotNullIdValidationRule(command.entryCommands),

        UpdateMatrixInputLevelOtherThanStringDoesNotAcceptCascadeExpressionValidationRule(
            command.entryCommands, decisionTable
        ),

        UpdateMatrixIntegerOutputLevelAcceptOnlyCascadeExpressionValidationRule(
            command.entryCommands, decisionTable
        ),

        UpdateMatrixNumberOutputLevelAcceptOnlyCascadeExpressionAndDecimalValidationRule(
            command.entryCommands, decisionTable
        ),

        UpdateMatrixDateOutputLevelAcceptOnlyCascadeExpressionAndDateValidationRule(
            command.entryCommands, decisionTable
        ),

        UpdateMatrixDateTimeOutputLevelAcceptOnlyCascadeExpressionAndDateTimeValidationRule(
            command.entryCommands, decisionTable
        ),

        UpdateMatrixBooleanOutputLevelAcceptOnlyCascadeExpressionValidationRule(
            command.entryCommands, decisionTable
        )
    )
}
