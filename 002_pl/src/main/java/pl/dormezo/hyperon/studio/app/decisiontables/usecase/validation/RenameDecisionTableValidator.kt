/*
 * Assembles the two rules run when a decision table is renamed, both built from the command's new
 * code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.decisiontables.dto.RenameDecisionTableCommand
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

/**
 * checkedRights may be null and is passed unchanged to the second rule, together with exist.
 */
class RenameDecisionTableValidator(

    val command: RenameDecisionTableCommand,

    val checkedRights: List<CheckRightResult>?,

    val exist: Boolean
) : Validator() {
    /**
     * Both rules receive command.code, and they are listed in this fixed order.
     */
    override fun rules(): List<ValidationRule> = listOf(
        CodeMustMatchPatternRule(command.code),
        DecisionTableDoesNotExistAndAuthorizedToModifyAccessRule(command.code,checkedRights,exist)
    )
}
